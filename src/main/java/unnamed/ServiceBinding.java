package unnamed;

/**
 * MainActivity's binding to the backend service: its controller is told when the app comes to the
 * foreground and when it leaves it.
 */
public final class ServiceBinding {
    public final Controller controller;

    public ServiceBinding(Controller controller) {
        this.controller = controller;
    }

    public interface Controller {
        void setForeground(boolean foreground);
    }
}
