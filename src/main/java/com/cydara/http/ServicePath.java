/*
 * Holds the base URLs of each remote service in one shared instance, keyed by the integer
 * constants below. The constructor builds one list per service and registers every group except
 * the cloud group. getPaths fills the cloud group with five defaults whenever it is empty.
 * ServiceHub copies the list for its key before choosing from it. The setters replace the contents
 * of the cloud, doorbell and value-added groups.
 */
package com.cydara.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServicePath
{
    public List<String> cloud_links_Service;
    public List<String> doorbell_links_Service;
    public List<String> image_links_Service;
    public List<String> device_location_service;
    public List<String> device_version_update_info;
    public List<String> app_update;
    public List<String> addedvalue_service_list;
    public List<String> charge_identify_service_list;
    public List<String> abord_login_list;
    public List<String> tests;


    /**
     * Maps each service key to its URL list; the stored lists are the same objects as the fields,
     * so changing a field's contents changes what getPaths returns.
     */
    public Map<Integer, List<String>> allPath;
    public static ServicePath path;
    /**
     * Not final, but read only when the constructor runs, so assigning it later does not change
     * the value-added list.
     */
    public static String VAS_BASEPATH = "https://vas.devicecenter.example:10443/";
    public static final String WX_BASEURL = "https://api.weixin.qq.com/";
    public static final String CHARGE_BASEURL = "http://uc.api.china-m2m.com/";

    /**
     * Keys into allPath; a ServiceHub's mark names one of them.
     */
    public static final int CLOUD_LINKS_SERVICE = 0;
    public static final int DOORBELL_LINKS_SERVICE = 1;
    public static final int IMAGE_LINKS_SERVICE = 2;
    public static final int DEVICE_LOCATION_SERVICE = 3;
    public static final int DEVICE_VERSION_UPDATE_INFO = 4;
    public static final int APP_UPDATE = 5;
    public static final int ADDEDVALUE_SERVICE = 6;
    public static final int TEST_PAHT = 7;
    public static final int CHARGE_IDENTIFY_SERVICE = 8;
    public static final int ABORD_LOGIN_SERVICE = 9;

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static ServicePath getInstance()
    {
        if(path == null)
        {
            path = new ServicePath();
        }
        return path;
    }

    public ServicePath()
    {
        allPath = new HashMap<>();

        cloud_links_Service = new ArrayList<>();
        doorbell_links_Service = new ArrayList<>();
        image_links_Service = new ArrayList<>();
        device_location_service = new ArrayList<>();
        device_version_update_info = new ArrayList<>();
        app_update = new ArrayList<>();
        tests = new ArrayList<>();
        addedvalue_service_list = new ArrayList<>();
        charge_identify_service_list = new ArrayList<>();
        abord_login_list = new ArrayList<>();

        doorbell_links_Service.add("https://portal.example/");
        allPath.put(DOORBELL_LINKS_SERVICE, doorbell_links_Service);

        image_links_Service.add("https://media.example/");
        allPath.put(IMAGE_LINKS_SERVICE, image_links_Service);

        device_location_service.add("https://collect.devicehub.example/");
        allPath.put(DEVICE_LOCATION_SERVICE, device_location_service);

        device_version_update_info.add("https://update1.devicecenter.example/");
        allPath.put(DEVICE_VERSION_UPDATE_INFO, device_version_update_info);

        app_update.add("https://update1.devicecenter.example/");
        allPath.put(APP_UPDATE, app_update);

        addedvalue_service_list.add(VAS_BASEPATH);
        allPath.put(ADDEDVALUE_SERVICE, addedvalue_service_list);

        tests.add("https://203.0.113.10:8091/");
        allPath.put(TEST_PAHT, tests);

        charge_identify_service_list.add(CHARGE_BASEURL);
        allPath.put(CHARGE_IDENTIFY_SERVICE, charge_identify_service_list);

        abord_login_list.add("https://abroad.devicehub.example/");
        allPath.put(ABORD_LOGIN_SERVICE, abord_login_list);
    }

    /**
     * Refills the cloud group with its five defaults whenever it is empty, for example after
     * setCloud_links_Service was given an empty list. It then returns the stored list itself, not
     * a copy, or null for a key that has no group.
     */
    public List<String> getPaths( int execuableStatement )
    {
        if(cloud_links_Service == null || cloud_links_Service.size() == 0)
        {
            cloud_links_Service.add("https://api1.devicecenter.example/");
            cloud_links_Service.add("https://api2.devicecenter.example/");
            cloud_links_Service.add("https://api3.devicehub.example/");
            cloud_links_Service.add("https://api4.devicehub.example/");
            cloud_links_Service.add("https://api4.devicehub.example/");

            allPath.put( CLOUD_LINKS_SERVICE, cloud_links_Service );
        }
        return allPath.get(execuableStatement);
    }

    public String getVasService()
    {
        // Throws IndexOutOfBoundsException if setVasSrvice was given an empty list.
        return allPath.get(ADDEDVALUE_SERVICE).get(0);

    }

    /**
     * Clears the old list, so anyone still holding it sees it emptied, then stores the given list
     * object itself; later changes the caller makes to that list show through getPaths.
     */
    public void setCloud_links_Service(List<String> cloud_links_Service)
    {
        if(this.cloud_links_Service != null && this.cloud_links_Service.size() > 0)
        {
            this.cloud_links_Service.clear();
        }

        this.cloud_links_Service = cloud_links_Service;
        allPath.put(CLOUD_LINKS_SERVICE, cloud_links_Service);
    }

    /**
     * Unlike the cloud setter, this copies the entries into the existing list, so the field keeps
     * its identity; setVasSrvice works the same way.
     */
    public void setDoorbellService(List<String> doorbell)
    {
        if(doorbell_links_Service != null && doorbell_links_Service.size() > 0)
        {
            doorbell_links_Service.clear();
        }

        doorbell_links_Service.addAll(doorbell);
        allPath.put(DOORBELL_LINKS_SERVICE, doorbell_links_Service);
    }

    public void setVasSrvice(List<String> vasService)
    {
        if(addedvalue_service_list != null && addedvalue_service_list.size() > 0)
        {
            addedvalue_service_list.clear();
        }

        addedvalue_service_list.addAll(vasService);
        allPath.put(ADDEDVALUE_SERVICE, addedvalue_service_list);
    }
}
