/*
 * Data holder extending Entity with six public string fields and no behavior of its own.
 */
package com.ellavel.rmrb.view.extend;

import com.ellavel.entity.Entity;

public class SplashImage extends Entity
{
  public String s_id;
  public String url;
  public String stime;
  public String etime;
  public String logocolor;
  public String invalid;
}
