/*
 * Supplies a string map that Sls returns from its getGlobalInfo method.
 */
package com.ixbevia.lib.sls;

import java.util.HashMap;

public interface GlobalInfoProvider {
  HashMap<String, String> getGlobalInfo();
}
