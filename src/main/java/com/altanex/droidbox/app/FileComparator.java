/*
 * Orders files with directories before other entries, then by name using case-sensitive
 * String.compareTo. A null on either side compares as equal.
 */
package com.altanex.droidbox.app;

import java.io.File;
import java.util.Comparator;

/**
 * Defines comparator for filesystem objects.
 * Places folders in top of the list.
 *
 */
class FileComparator implements Comparator {
  final FileChooserController controller;

  FileComparator(FileChooserController controller) {
    this.controller = controller; 
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    return compareFiles((File) lhs, (File) rhs);
  }

  public int compareFiles(File lhs, File rhs) {
    int result = 0;
    if(lhs != null && rhs != null) {
      // For example, a directory "b" sorts before a file "a.txt", and a file "B.txt" sorts before
      // "a.txt" because uppercase letters compare lower.
      if(lhs.isDirectory() && !rhs.isDirectory())  result = -1;
      else if(rhs.isDirectory() && !lhs.isDirectory()) result = 1;
      else result = lhs.getName().compareTo(rhs.getName());
    }
    return result;
  }
}
