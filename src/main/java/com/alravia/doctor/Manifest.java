/*
 * Exposes one permission-name constant as a string, nested in a permission holder class.
 */
package com.alravia.doctor;

public final class Manifest {
  public static final class permission {
    /**
     * <p>Constant Value: "getui.permission.GetuiService.com.alravia.doctor"
     */
    public static final String doctor = "getui.permission.GetuiService.com.alravia.doctor";
  }
}
