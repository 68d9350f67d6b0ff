package cf;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import okhttp3.internal.platform.Platform;
import okhttp3.internal.platform.android.Android10SocketAdapter;
import okhttp3.internal.platform.android.AndroidCertificateChainCleaner;
import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;
import okhttp3.internal.tls.CertificateChainCleaner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import kotlin.collections.CollectionsKt;

/**
 * Platform variant for API 29 and up. Only built when isSupported is true, and holds the entries of
 * socketAdapters that passed their isSupported() check at construction.
 */
public final class Android10Platform extends Platform {
    public static final Companion Companion = new Companion();

    /**
     * Set once in the static block: true only when Platform.Companion.isAndroid() holds and SDK_INT is at least 29.
     */
    public static final boolean isSupported;

    public final List<SocketAdapter> socketAdapters;

    public static final boolean isSupported() {
        return isSupported;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Returns null instead of an instance when unsupported, so callers must check the result.
         */
        public final Platform buildIfSupported() {
            if (isSupported()) {
                return new Android10Platform();
            }
            return null;
        }

        public final boolean isSupported() {
            return Android10Platform.isSupported();
        }
    }

    static {
        boolean supported = false;
        /** 判断当前环境是否是android并且为29以上版本 */
        if (Platform.Companion.isAndroid() && Build.VERSION.SDK_INT >= 29) {
            supported = true;
        }
        isSupported = supported;
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols) {
        SocketAdapter socketProvider;
        // The first entry whose matchesSocket() accepts the socket wins, so the order of socketAdapters
        // sets priority. If none accepts it, the socket is left unconfigured.
        Iterator<SocketAdapter> it = socketAdapters.iterator();
        while (true) {
            if (!it.hasNext()) {
                socketProvider = null;
                break;
            } else {
                socketProvider = it.next();
                if (socketProvider.matchesSocket(sslSocket)) {
                    break;
                }
            }
        }
        if (socketProvider != null) {
            socketProvider.configureTlsExtensions(sslSocket, hostname, protocols);
        }
    }

    @Override
    public boolean isCleartextTrafficPermitted(String hostname) {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        SocketAdapter socketProvider;
        Iterator<SocketAdapter> it = socketAdapters.iterator();
        while (true) {
            if (!it.hasNext()) {
                socketProvider = null;
                break;
            } else {
                socketProvider = it.next();
                if (socketProvider.matchesSocket(sslSocket)) {
                    break;
                }
            }
        }
        // Null when no entry accepts the socket, including when socketAdapters is empty.
        return socketProvider != null ? socketProvider.getSelectedProtocol(sslSocket) : null;
    }

    @Override
    public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        CertificateChainCleaner buildCertificateChainCleaner = AndroidCertificateChainCleaner.Companion.buildIfSupported(trustManager);
        // Falls back to the superclass when AndroidCertificateChainCleaner yields nothing for this trust manager.
        return buildCertificateChainCleaner == null ? super.buildCertificateChainCleaner(trustManager) : buildCertificateChainCleaner;
    }

    public Android10Platform() {
        // This order becomes the lookup order used by configureTlsExtensions and getSelectedProtocol.
        List<SocketAdapter> candidates = CollectionsKt.listOfNotNull(new SocketAdapter[]{Android10SocketAdapter.Companion.buildIfSupported(), new DeferredSocketAdapter(AndroidSocketAdapter.Companion.getPlayProviderFactory()), new DeferredSocketAdapter(ConscryptSocketAdapter.Companion.getFactory()), new DeferredSocketAdapter(BouncyCastleSocketAdapter.Companion.getFactory())});
        ArrayList<SocketAdapter> arrayList = new ArrayList<>();
        // Drops entries whose isSupported() is false. The list may end up empty.
        for (SocketAdapter adapter : candidates) {
            if (adapter.isSupported()) {
                arrayList.add(adapter);
            }
        }
        this.socketAdapters = arrayList;
    }
}
