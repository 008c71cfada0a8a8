package a.a.i;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/** The trusted issuer through the trust manager's own method or its accepted issuers. */
public class TrustLookupTest {
    /** certs.pem: a CA, another certificate with the CA's subject and its own key, a leaf the CA signed. */
    static final X509Certificate OTHER, CA, LEAF;

    static {
        try (InputStream in = TrustLookupTest.class.getResourceAsStream("/certs.pem")) {
            X509Certificate[] certs = CertificateFactory.getInstance("X.509").generateCertificates(in).toArray(new X509Certificate[0]);
            OTHER = certs[0];
            CA = certs[1];
            LEAF = certs[2];
        } catch (Exception ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    static class Issuers implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[]{OTHER, CA};
        }
    }

    /** A trust manager with its own lookup, which knows only the leaf and fails on the CA. */
    static final class OwnLookup extends Issuers {
        private TrustAnchor findTrustAnchorByIssuerAndSignature(X509Certificate cert) {
            if (cert == CA) {
                throw new IllegalStateException();
            }
            return cert == LEAF ? new TrustAnchor(CA, null) : null;
        }
    }

    @Test
    public void acceptedIssuersAreCheckedBySignature() {
        e lookup = e.a(new Issuers());
        assertSame(CA, lookup.a(LEAF));
        assertNull(e.a(new Issuers() {
            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[]{OTHER};
            }
        }).a(LEAF));
    }

    @Test
    public void ownMethodIsUsedAndItsFailureMeansNoMatch() {
        e lookup = e.a(new OwnLookup());
        assertSame(CA, lookup.a(LEAF));
        assertNull(lookup.a(OTHER));
        assertNull(lookup.a(CA));
    }
}
