/*
 * Four string fields with getters and setters. Gson maps JSON keys to fields by name, so renaming
 * a field changes what is written and what old stored data fills.
 */
package art.name.stylish.namemaker.models;

/**
 * One promoted app from the settings reply, as AppPrefs stores it with Gson.
 */
public class AppInfo {

    private String appName;
    private String packageName;
    /**
     * Parsed as a URI and opened by ActivityMoreApps when its entry is tapped.
     */
    private String appLink;
    private String appLogo;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }
}
