/*
 * Adds a per-component status cache and a list of full component records to the relay group base
 * data, resolving both through the MyUser singleton. getStatus answers from statusMap when it can.
 * On a miss it calls refreshStatus, which rebuilds componentInfos from getComponents() and records
 * every component's status before looking again. The two shed helpers look up ShedInfo by shed SN
 * for a display name and an ownership flag.
 */
package com.app.garbelia.beans;

import com.app.garbelia.utils.MyUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelayGroupBean extends RelayGroupBaseBean {
    private List<Components> componentInfos = new ArrayList<>();
    private Map<String, String> statusMap = new HashMap<>();

    public List<Components> getComponentInfos() {
        return componentInfos;
    }

    /**
     * For each base component, fetches the current record by gateway SN and component SN and
     * caches its status. It then replaces any list entry with the same SN in place or appends it,
     * so repeated refreshes keep one entry per SN.
     */
    private void updateComponentInfos() {
        List<ComponentBaseBean> cs = getComponents();
        for (ComponentBaseBean c : cs) {
            // The result is used without a null check; a null here makes the next line throw
            // NullPointerException.
            Components c1 = MyUser.getInstance().getComponents(c.smartgateSN, c.componentSN);
            setStatus(c1.getSn(), c1.getStatus());

            if (componentInfos.size() == 0) {
                componentInfos.add(c1);
                continue;
            }

            boolean b = false;
            // The scan has no break, so if the list held the same SN twice, both entries would be
            // replaced.
            for (int i = 0; i < componentInfos.size(); i++) {
                if (componentInfos.get(i).getSn().equals(c1.getSn())) {
                    componentInfos.set(i, c1);
                    b = true;
                }
            }

            if (!b) {
                componentInfos.add(c1);
            }
        }
    }

    public String getStatus(String componentSN) {
        if (statusMap.containsKey(componentSN)) {
            return statusMap.get(componentSN);
        }

        // A miss triggers a full refresh of every component, not just the one asked for, so one
        // lookup can update statuses for the whole group.
        return refreshStatus(componentSN);
    }

    private String refreshStatus(String componentSN) {
        updateComponentInfos();

        if (statusMap.containsKey(componentSN)) {
            return statusMap.get(componentSN);
        }

        // Reached when the SN is not among this group's components even after refreshing.
        return null;
    }

    public void setStatus(String componentSN, String status) {
        statusMap.put(componentSN, status);
    }

    public String getOwnerSmartgate(String shedSN) {
        ShedInfo shedInfo = MyUser.getInstance().getShedInfo(shedSN);
        String deviceAlias = shedInfo.getSmartgate().getDev_alias();
        // Prefers the alias and falls back to dev_name when the alias is null, "" or "undefined";
        // e.g. alias "undefined" with name "GW1" yields "GW1".
        return  (deviceAlias == null || deviceAlias.equals("") || deviceAlias.equals("undefined")) ? shedInfo.getSmartgate().getDev_name() : deviceAlias;
    }

    public Boolean isOwner(String shedSN) {
        ShedInfo shedInfo = MyUser.getInstance().getShedInfo(shedSN);
        return shedInfo.isOwner();
    }
}
