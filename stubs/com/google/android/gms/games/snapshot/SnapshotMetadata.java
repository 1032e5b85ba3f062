// Stand-in for the metadata of a committed Play Games saved game; the app reads nothing from it.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
}
