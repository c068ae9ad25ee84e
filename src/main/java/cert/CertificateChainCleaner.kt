package cert

import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager

import platform.TlsPlatform

/**
 * Cleans a presented certificate chain; an instance for a trust manager comes from [create].
 */
abstract class CertificateChainCleaner {

    /** Returns a clean certificate chain for [chain]. */
    abstract fun cleanChain(
        chain: List<Certificate>, hostname: String,
    ): List<Certificate>

    companion object CleanerFactory {
        // Delegates to the current TlsPlatform, which picks the cleaner implementation for this
        // trust manager.
        fun create(trustManager: X509TrustManager): CertificateChainCleaner =
            TlsPlatform.Companion.current().createChainCleaner(trustManager)
    }
}
