// Stand-in for the EZVIZ (videogo) camera cloud SDK's recording part bean: times as yyyyMMddHHmmss, ordered by start.
package com.videogo.openapi.bean.resp;

public class CloudPartInfoFile implements Comparable<CloudPartInfoFile> {
    private String startTime, endTime;
    private int position;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int compareTo(CloudPartInfoFile other) {
        return startTime.compareTo(other.startTime);
    }
}
