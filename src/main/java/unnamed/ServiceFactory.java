/*
 * Contract for registering, releasing and creating sessions by uid and type, with DEFAULT_FACTORY
 * as a shared default.
 */
package unnamed;

public interface ServiceFactory {

    public static final ServiceFactory DEFAULT_FACTORY = new DefaultServiceFactory();

    void register(Registration registry);

    void release();

    Session createSession(int uid, int type);
}
