// Stand-in for the ad service's AdError, which no registry here serves: only the members the app calls.
package com.google.android.gms.ads;

public class AdError {
  private final String message;

  public AdError(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
