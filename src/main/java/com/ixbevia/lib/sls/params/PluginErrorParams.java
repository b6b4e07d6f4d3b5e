/*
 * Log event of type pluginError holding the plugin action as given, the error message and
 * arguments encoded once, and the browser URL encoded twice.
 */
package com.ixbevia.lib.sls.params;

public class PluginErrorParams extends BaseLogParams{
    @Override
    protected String getSlsType() {
        return "pluginError";
    }

    public void setAction(String action) {
        putRaw("action", action);
    }

    public void setErrorMsg(String message) {
        putParam("errorMsg", message, true);
    }

    public void setArguments(String arguments) {
        putParam("arguments", arguments, true);
    }

    public void setBrowserUrl(String url) {
        putDoubleEncoded("browserUrl", url, true);
    }
}
