// Stand-in for the ad-aggregation SDK's ADMobGenInformationEntity: the texts and images of a feed ad the SDK draws.
package cn.ixdania.admobgensdk.entity;

import java.util.List;

/**
 * The stand-in's placeholder shows the title and description; it fetches no images.
 */
public class ADMobGenInformationEntity {

    private final String title;
    private final String description;

    public ADMobGenInformationEntity(String title, String description, String imageUrl, boolean video) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setImageList(List<String> imageList) {
    }
}
