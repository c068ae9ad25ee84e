/*
 * Indexes CA certificates by subject name so that findIssuer can return a registered CA whose name
 * matches a certificate's issuer and whose public key verifies its signature. Equality and hashing
 * follow the index contents.
 */
package cert

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

class IssuerCertificateIndex(vararg caCerts: X509Certificate) : MultimapLookup {
    private val certsByIssuer: Map<X500Principal, Set<X509Certificate>>

    init {
        val buckets = linkedMapOf<X500Principal, LinkedHashSet<X509Certificate>>()
        for (cert in caCerts) {
            buckets.getOrPut(cert.subjectX500Principal) { linkedSetOf() }.add(cert)
        }
        certsByIssuer = buckets
    }

    override fun findIssuer(cert: X509Certificate): X509Certificate? {
        // Issuer is undefined if it is not a registered CA.
        val candidates = certsByIssuer[cert.issuerX500Principal] ?: return null
        // Several CAs may share one subject, and the first one in insertion order whose key
        // verifies the signature wins.
        return candidates.firstOrNull { candidate ->
            try {
                cert.verify(candidate.publicKey)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return other === this || (other is IssuerCertificateIndex && other.certsByIssuer == certsByIssuer)
    }

    override fun hashCode(): Int {
        return certsByIssuer.hashCode()
    }
}
