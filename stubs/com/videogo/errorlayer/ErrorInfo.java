// Stand-in for the EZVIZ (videogo) camera cloud SDK's error sent with a failed-play message.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String description;
}
