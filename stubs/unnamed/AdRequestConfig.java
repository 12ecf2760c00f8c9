// Stand-in for the ads SDK's ad request (ad services are not rebuilt here): it carries nothing.
package unnamed;

public class AdRequestConfig {

    public static class Builder {
        public AdRequestConfig build() {
            return new AdRequestConfig();
        }
    }
}
