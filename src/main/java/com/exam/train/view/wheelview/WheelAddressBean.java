/*
 * Plain Gson-filled tree of address regions. Each top-level entry holds a list of City entries,
 * and each City holds a list of Area entries. All three levels share the code, fullName, id and
 * name strings.
 */
package com.exam.train.view.wheelview;

import java.util.List;

public class WheelAddressBean {

    public List<City> children;
    public String code;
    public String fullName;
    public String id;
    public String name;

    public static class City {

        public List<Area> children;
        public String code;
        public String fullName;
        public String id;
        public String name;

        public static class Area {
            public String code;
            public String fullName;
            public String id;
            public String name;
        }

    }

}
