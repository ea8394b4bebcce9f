/*
 * Holds a single custom permission name as a constant inside the nested permission class.
 */
package com.pelmerel;

public final class Manifest { 

      public static final class permission {
            public static final String pelmerel =
                "getui.permission.GetuiService.com.pelmerel";
          }
     }
