/*
 * Holds one game's display name, icon resource id and package name behind plain getters and
 * setters; its fields stay null or zero until set.
 */
package app.adapter;

public class GameItem {

        public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    String name, packageName;
    int iconRes;
}
