/*
 * Sends a request to a URL and reports success; a true result makes EventDispatcher delete the
 * record.
 */
package com.ixbevia.lib.sls;

public interface HttpSender {
  boolean send(String url);
}
