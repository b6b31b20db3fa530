/*
 * Carries a list of gallery PhotoInfo objects. getPhotos returns the same list reference passed to
 * the constructor, not a copy.
 */
package com.quaranex.android.jiajiao.user.publics.event;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class SelectPhotoEvent {
    List<PhotoInfo> photos;

    public SelectPhotoEvent(List<PhotoInfo> photos) {
        this.photos = photos;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }
}
