/*
 * Finds, for a given certificate, the trusted CA certificate that signed it. The factory
 * a(X509TrustManager) picks one of two strategies. If the trust manager's class declares
 * findTrustAnchorByIssuerAndSignature, that method is made accessible and called reflectively on
 * each lookup. Otherwise the manager's accepted issuers are indexed by subject name, and each
 * candidate's public key is tried against the certificate's signature. Both strategies return null
 * when no issuer is found, and both base equality and hash on their state.
 */
package a.a.i;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

public abstract class e {
    // Prefer the trust manager's own lookup method; otherwise index its accepted issuers by subject.
    public static e a(X509TrustManager trustManager) {
        try {
            // getDeclaredMethod searches only the trust manager's own class, not its superclasses,
            // so a method that is only inherited leads to the fallback branch.
            Method method = trustManager.getClass().getDeclaredMethod("findTrustAnchorByIssuerAndSignature",
                    X509Certificate.class);
            // The lookup method need not be public; without this call, invoke would throw
            // IllegalAccessException, which AndroidTrustRootIndex turns into an AssertionError.
            method.setAccessible(true);
            return new AndroidTrustRootIndex(trustManager, method);
        } catch (NoSuchMethodException e) {
            return new BasicTrustRootIndex(trustManager.getAcceptedIssuers());
        }
    }

    public abstract X509Certificate a(X509Certificate cert);

    static final class BasicTrustRootIndex extends e {

        /**
         * Several CA certificates can share one subject, so each subject maps to a set; insertion
         * order is kept, which fixes the order in which a(...) tries candidates.
         */
        private final Map<X500Principal, Set<X509Certificate>> subjectToCaCerts =
                new LinkedHashMap<X500Principal, Set<X509Certificate>>();

        public BasicTrustRootIndex(X509Certificate... certificates) {
            for (X509Certificate certificate : certificates) {
                X500Principal subject = certificate.getSubjectX500Principal();
                Set<X509Certificate> subjectCertificates = subjectToCaCerts.get(subject);
                if (subjectCertificates == null) {
                    // A set sized for one entry is made the first time a subject is seen; adding
                    // the same certificate twice leaves one copy in the set.
                    subjectCertificates = new LinkedHashSet<X509Certificate>(1);
                    subjectToCaCerts.put(subject, subjectCertificates);
                }
                subjectCertificates.add(certificate);
            }
        }

        @Override
        public final X509Certificate a(X509Certificate certificate) {
            //获取签发证书的机构
            X500Principal issuer = certificate.getIssuerX500Principal();
            // The certificate's issuer name is the key, so only CAs whose subject equals that name
            // are tried.
            Set<X509Certificate> issuerCertificates = subjectToCaCerts.get(issuer);
            if (issuerCertificates == null) {
                return null; // No certificates issued by this issuer.
            }
            //根据某一个证书的公钥，进行验证
            for (X509Certificate issuerCertificate : issuerCertificates) {
                PublicKey publicKey = issuerCertificate.getPublicKey();
                try {
                    // verify throws when the signature does not check against this key; the catch
                    // moves on to the next candidate, so the first key that verifies wins.
                    certificate.verify(publicKey);
                    return issuerCertificate; // We verified this certificate!
                } catch (Exception ignored) {
                }
            }
            return null; // This cert isn't part of this keystore.
        }

        @Override
        public final boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            return other instanceof BasicTrustRootIndex
                    && ((BasicTrustRootIndex) other).subjectToCaCerts.equals(subjectToCaCerts);
        }

        @Override
        public final int hashCode() {
            return subjectToCaCerts.hashCode();
        }
    }

    static final class AndroidTrustRootIndex extends e {
        private final Method findByIssuerAndSignatureMethod;
        private final X509TrustManager trustManager;

        AndroidTrustRootIndex(X509TrustManager trustManager, Method findByIssuerAndSignatureMethod) {
            this.findByIssuerAndSignatureMethod = findByIssuerAndSignatureMethod;
            this.trustManager = trustManager;
        }

        @Override
        public final X509Certificate a(X509Certificate certificate) {
            try {
                TrustAnchor trustAnchor =
                        (TrustAnchor) findByIssuerAndSignatureMethod.invoke(trustManager, certificate);
                // A null anchor means the platform lookup found no issuer, and null is passed on
                // unchanged.
                return trustAnchor != null ? trustAnchor.getTrustedCert() : null;
            } catch (IllegalAccessException e) {
                // Not expected, since the factory already called setAccessible(true) on the
                // method.
                throw new AssertionError();
            } catch (InvocationTargetException e) {
                // An exception thrown inside the looked-up method is reported as no issuer found
                // instead of being propagated.
                return null;
            }
        }

        @Override
        public final boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof AndroidTrustRootIndex)) {
                return false;
            }
            AndroidTrustRootIndex that = (AndroidTrustRootIndex) other;
            return trustManager.equals(that.trustManager)
                    && findByIssuerAndSignatureMethod.equals(that.findByIssuerAndSignatureMethod);
        }

        @Override
        public final int hashCode() {
            // Mixes both fields so that indexes equal under equals() get equal hashes.
            return trustManager.hashCode() + 31 * findByIssuerAndSignatureMethod.hashCode();
        }
    }
}
