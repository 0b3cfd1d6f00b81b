/*
 * Serializable state holder with no fields, so it carries no data.
 */
package com.altanex.droidbox.app;

import java.io.Serializable;

public class FileChooserState implements Serializable {
  
  public FileChooserState() {
    super();
  }
}
