/*
 * Fixed messages stating whether data is shared only with service providers.
 */
package unnamed;

public class SharingPolicyConstants {
    public static final String SHARING_EXEMPT_MESSAGE = "(sharing is exempt) OnlySharedWithServiceProviders: true";
    public static final String NO_SHARING_MESSAGE = "OnlySharedWithServiceProviders: false";
}
