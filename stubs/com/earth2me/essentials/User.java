package com.earth2me.essentials;

/** Replacement of an Essentials user: the nickname, or null when none is set. */
public class User {

  private String nickname;

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }
}
