// Stand-in for a Play Games saved-game metadata change: description and cover image.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/**
 * Nothing reads these back here, unlike Play Games, which saves them as snapshot metadata.
 */
public class SnapshotMetadataChange {
    private final String description;
    private final Bitmap coverImage;

    private SnapshotMetadataChange(String description, Bitmap coverImage) {
        this.description = description;
        this.coverImage = coverImage;
    }

    public static class Builder {
        private String description;
        private Bitmap coverImage;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setCoverImage(Bitmap coverImage) {
            this.coverImage = coverImage;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description, coverImage);
        }
    }
}
