/*
 * Lets OkHttp negotiate ALPN on Bouncy Castle JSSE sockets. It claims only BCSSLSocket instances,
 * writes the requested protocol names into the socket's parameters and reads the negotiated
 * protocol back. Support is decided by BouncyCastlePlatform. Trust-manager lookup and factory
 * matching fall back to the SocketAdapter interface defaults.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.BouncyCastlePlatform;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;

import org.bouncycastle.jsse.BCSSLParameters;
import org.bouncycastle.jsse.BCSSLSocket;

public final class AlpnSocketAdapter implements SocketAdapter {
    /**
     * The shared factory is taken from BouncyCastleSocketAdapter's companion rather than built
     * from this class.
     */
    public static final DeferredSocketAdapter.Factory INSTANCE = BouncyCastleSocketAdapter.Companion.getFactory();

    @Override
    public final boolean isSupported() {
        // Mirrors BouncyCastlePlatform.isSupported.
        return BouncyCastlePlatform.Companion.isSupported();
    }

    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        return sslSocket instanceof BCSSLSocket;
    }

    @Override
    public final String getSelectedProtocol(SSLSocket socket) {
        String it = ((BCSSLSocket) socket).getApplicationProtocol();
        boolean isEmpty;
        if (it == null) {
            isEmpty = true;
        } else {
            // A null and an empty protocol string both mean nothing was negotiated, and both
            // return null.
            isEmpty = it.equals("");
        }
        return (isEmpty) ? null : it;
    }

    @Override
    public final void configureTlsExtensions(SSLSocket socket, String hostname, List protocols) {
        // Sockets of any other type are left unchanged.
        if (matchesSocket(socket)) {
            BCSSLSocket internalSocket = (BCSSLSocket) socket;
            BCSSLParameters parameters = internalSocket.getParameters();
            final Platform.Companion platform = Platform.Companion;
            // alpnProtocolNames turns the protocol list into name strings. The edited parameters
            // reach the socket through the setParameters call that follows.
            parameters.setApplicationProtocols((String[]) platform.alpnProtocolNames(protocols).toArray(new String[0]));
            internalSocket.setParameters(parameters);
        }
    }

    // The interface's default members, which a Java class must name.
    @Override
    public final X509TrustManager trustManager(SSLSocketFactory sslSocketFactory) {
        return SocketAdapter.DefaultImpls.trustManager(this, sslSocketFactory);
    }

    @Override
    public final boolean matchesSocketFactory(SSLSocketFactory sslSocketFactory) {
        return SocketAdapter.DefaultImpls.matchesSocketFactory(this, sslSocketFactory);
    }
}
