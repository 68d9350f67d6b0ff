package cf;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import df.l_2;
import df.m_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

/**
 * Platform variant for API 29 and up. Only built when f is true, and holds the entries of d that
 * passed their d() check at construction.
 */
public final class b_2 extends k_2 {
    public static final a_2 e = new a_2();

    /**
     * Set once in the static block: true only when k_2.a.h() holds and SDK_INT is at least 29.
     */
    public static final boolean f;

    public final List<m_2> d;

    public static final boolean p() {
        return f;
    }

    public static final class a_2 {
        public a_2() {
        }

        /**
         * Returns null instead of an instance when unsupported, so callers must check the result.
         */
        public final k_2 a() {
            if (b()) {
                return new b_2();
            }
            return null;
        }

        public final boolean b() {
            return b_2.p();
        }
    }

    static {
        boolean supported = false;
        /** 判断当前环境是否是android并且为29以上版本 */
        if (k_2.a.h() && Build.VERSION.SDK_INT >= 29) {
            supported = true;
        }
        f = supported;
    }

    @Override
    public void e(SSLSocket sslSocket, String hostname, List protocols) {
        Object obj;
        // The first entry whose a() accepts the socket wins, so the order of d sets priority. If
        // none accepts it, the socket is left unconfigured.
        Iterator<m_2> it = d.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            } else {
                obj = it.next();
                if (((m_2) obj).a(sslSocket)) {
                    break;
                }
            }
        }
        m_2 socketProvider = (m_2) obj;
        if (socketProvider != null) {
            socketProvider.f(sslSocket, hostname, protocols);
        }
    }

    @Override
    public boolean i(String hostname) {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    @Override
    public String g(SSLSocket sslSocket) {
        Object obj;
        Iterator<m_2> it = d.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            } else {
                obj = it.next();
                if (((m_2) obj).a(sslSocket)) {
                    break;
                }
            }
        }
        m_2 socketProvider = (m_2) obj;
        // Null when no entry accepts the socket, including when d is empty.
        return socketProvider != null ? socketProvider.e(sslSocket) : null;
    }

    @Override
    public ff.c_2 c(X509TrustManager trustManager) {
        ff.c_2 buildCertificateChainCleaner = df.d_2.d.a(trustManager);
        // Falls back to the superclass when d_2 yields nothing for this trust manager.
        return buildCertificateChainCleaner == null ? super.c(trustManager) : buildCertificateChainCleaner;
    }

    public b_2() {
        // This order becomes the lookup order used by e and g.
        List candidates = yd.j_2.i(new m_2[]{df.c_2.a.a(), new l_2(df.h_2.f.d()), new l_2(df.k_2.a.a()), new l_2(df.i_2.a.a())});
        ArrayList arrayList = new ArrayList();
        // Drops entries whose d() is false. The list may end up empty.
        for (Object obj : candidates) {
            if (((m_2) obj).d()) {
                arrayList.add(obj);
            }
        }
        this.d = arrayList;
    }
}
