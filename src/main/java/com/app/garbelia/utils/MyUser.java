/*
 * Keeps in-memory lists of shed records and relay groups in one lazily created shared instance.
 * Shed records are matched by their smartgate's sn and relay groups by group id. Update methods
 * replace matching entries in place or append; lookups scan linearly and return null when nothing
 * matches; init clears both lists. The getters return the live lists, so changes made through them
 * are seen by every user of the instance.
 */
package com.app.garbelia.utils;

import com.app.garbelia.beans.Components;
import com.app.garbelia.beans.RelayGroupBean;
import com.app.garbelia.beans.ShedInfo;

import java.util.ArrayList;
import java.util.List;

public class MyUser {
    public static final String ST_customer = "customer";
    public static final String ST_default = "default";
    public static final String ST_temp = "temp";
    private static MyUser instance;
    private List<ShedInfo> shedinfos = new ArrayList<>();
    private List<RelayGroupBean> relayGroupList = new ArrayList<>();

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static MyUser getInstance() {
        if (instance == null) {
            instance = new MyUser();
        }
        return instance;
    }

    /**
     * Empties both lists in place instead of replacing them, so list references handed out earlier
     * still belong to this instance.
     */
    public void init() {
        shedinfos.clear();
        relayGroupList.clear();
    }

    public List<ShedInfo> getShedinfos() {
        return shedinfos;
    }

    /**
     * Skips entries without a smartgate and returns the first one whose smartgate sn equals sn, or
     * null if none does.
     */
    public ShedInfo getShedInfo(String sn) {
        for (int i = 0; i < shedinfos.size(); i++) {
            ShedInfo devInfo = shedinfos.get(i);
            if (devInfo.getSmartgate() == null) {
                continue;
            }
            if (devInfo.getSmartgate().getSn().equals(sn)) {
                return devInfo;
            }
        }
        return null;
    }

    /**
     * Matches the shed by smartgate sn, then the component whose sn equals deviceSN. If one
     * matching shed has no such component, the search continues into any later shed with the same
     * gate sn; it returns null when nothing matches.
     */
    public Components getComponents(String smartGateUUID, String deviceSN) {
        for (int i = 0; i < shedinfos.size(); i++) {
            ShedInfo devInfo = shedinfos.get(i);
            if (devInfo.getSmartgate() == null) {
                continue;
            }
            if (devInfo.getSmartgate().getSn().equals(smartGateUUID)) {
                List<Components> componentsList = devInfo.getComponents();
                for (Components cpt : componentsList
                     ) {
                    if (cpt.getSn().equals(deviceSN)) {
                        return cpt;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A null record, or one without a smartgate, is ignored. Otherwise every existing entry with
     * the same gate sn is overwritten in place, keeping list order, and the record is appended
     * only if none matched. It returns 0 on every path.
     */
    public int updateShedInfo(ShedInfo shedInfo) {
        if (shedInfo != null && shedInfo.getSmartgate() != null) {
            if (shedinfos.size() == 0) {
                shedinfos.add(shedInfo);
                return 0;
            }
            boolean isAdd = false;
            for (int i = 0; i < shedinfos.size(); i++) {
                ShedInfo devInfo = shedinfos.get(i);
                if (devInfo.getSmartgate() == null) {
                    continue;
                }
                if (devInfo.getSmartgate().getSn().equals(shedInfo.getSmartgate().getSn())) {
                    shedinfos.set(i, shedInfo);
                    isAdd = true;
                }
            }
            if (!isAdd) {
                shedinfos.add(shedInfo);
            }

        }
        return 0;
    }

    /**
     * Removes entries whose smartgate sn equals sn by object, skipping records that have no
     * smartgate.
     */
    public void removeShedInfo(String sn) {
        for (int i = 0; i < shedinfos.size(); i++) {
            ShedInfo devInfo = shedinfos.get(i);
            if (devInfo.getSmartgate() == null) {
                continue;
            }
            if (devInfo.getSmartgate().getSn().equals(sn)) {
                try {
                    shedinfos.remove(devInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public List<RelayGroupBean> getRelayGroupList() {
        return relayGroupList;
    }

    /**
     * Linear search by group id; returns null if no group has that id.
     */
    public RelayGroupBean getRelayGroup(String groupId) {
        for (int i = 0; i < relayGroupList.size(); i++) {
            RelayGroupBean groupBean = relayGroupList.get(i);
            if (groupBean.getGroupid().equals(groupId)) {
                return groupBean;
            }
        }
        return null;
    }

    /**
     * Overwrites every entry with the same group id in place; otherwise the bean is appended,
     * which includes the empty-list case. It returns 0 on every path.
     */
    public int updateRelayGroup(RelayGroupBean relayGroupBean) {
        if (relayGroupList.size() == 0) {
            relayGroupList.add(relayGroupBean);
            return 0;
        }
        boolean isAdd = false;
        for (int i = 0; i < relayGroupList.size(); i++) {
            RelayGroupBean groupBean = relayGroupList.get(i);
            if (groupBean.getGroupid().equals(relayGroupBean.getGroupid())) {
                relayGroupList.set(i, relayGroupBean);
                isAdd = true;
            }
        }
        if (!isAdd) {
            relayGroupList.add(relayGroupBean);
        }
        return 0;
    }

    /**
     * Removes the groups whose id equals nid, by object, while scanning the list.
     */
    public void removeRelayGroup(String nid) {
        for (int i = 0; i < relayGroupList.size(); i++) {
            RelayGroupBean groupBean = relayGroupList.get(i);
            if (groupBean.getGroupid().equals(nid)) {
                try {
                    relayGroupList.remove(groupBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
