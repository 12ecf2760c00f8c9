// Stand-in for the ads SDK's interstitial ad (ad services are not rebuilt here). The galleries only
// declare a field of this type.
package unnamed;

public class InterstitialAdHolder {
}
