// Stand-in for the ad-aggregation SDK's ADMobGenAdData: the texts and images a network gives for an ad the SDK draws.
package cn.ixdania.admobgensdk.entity;

/**
 * The stand-in's placeholder shows only the title, so only the title is kept.
 */
public class ADMobGenAdData {

    private final String title;

    public ADMobGenAdData(String imageUrl, String iconUrl, String title, String description, String action) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
