/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.GalveVex.yugiohlifepointcounter;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.GalveVex.yugiohlifepointcounter.permission.C2D_MESSAGE";
  }
}
