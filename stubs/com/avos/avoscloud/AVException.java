// Stand-in for the AVOS (LeanCloud) SDK's error type.
package com.avos.avoscloud;

public class AVException extends Exception {
}
