package testsupport;

import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;

import org.junit.rules.ExternalResource;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import service.ServiceLocator;

/** A server on this machine that the app's config names as its API and log host (MAIN_API_HOST). */
public final class AppServer extends ExternalResource {
    public final MockWebServer server = new MockWebServer();
    private final String answer;

    /** One that answers what the test queues. */
    public AppServer() {
        this(null);
    }

    /** One that gives every request that body, as the log server does to uploads. */
    public AppServer(String answer) {
        this.answer = answer;
    }

    public String host() {
        return server.url("").toString().replaceAll("/$", "");
    }

    @Override
    protected void before() throws Throwable {
        if (answer != null) {
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().setBody(answer);
                }
            });
        }
        server.start();
        ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig().put("MAIN_API_HOST", host());
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
