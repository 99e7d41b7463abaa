package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.BCSSLParameters;
import org.bouncycastle.jsse.BCSSLSocket;

public final class AlpnSocketAdapter implements SocketAdapter {
    public static final AlpnSocketAdapterFactory INSTANCE = new AlpnSocketAdapterFactory();

    @Override
    public final boolean isSupported() {
        // Mirrors BouncyCastleAvailability.available.
        return BouncyCastleAvailability.available;
    }

    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        return false;
    }

    @Override
    public final String getSelectedProtocol(SSLSocket socket) {
        String it = ((BCSSLSocket) socket).getApplicationProtocol();
        boolean isEmpty;
        if (it == null) {
            isEmpty = true;
        } else {
            isEmpty = it.equals("");
        }
        return (isEmpty) ? null : it;
    }

    @Override
    public final void configureProtocols(SSLSocket socket, String hostname, List protocols) {
        if (matchesSocket(socket)) {
            BCSSLSocket internalSocket = (BCSSLSocket) socket;
            BCSSLParameters parameters = internalSocket.getParameters();
            final PlatformRegistry platform = PlatformRegistry.INSTANCE;
            parameters.setApplicationProtocols((String[]) LockObject.protocolNames(protocols).toArray(new String[0]));
            internalSocket.setParameters(parameters);
        }
    }
}
