/*
 * Holds a selected province, city and area as strings, plus a nested name tree running Data →
 * ProvinceEntity → CityEntity → AreaEntity. Each level lists the next. Each toString prints its
 * whole subtree, because printing a List calls each element's own toString.
 */
package com.exam.train.view.wheelview.model;

import java.util.List;

public class AddressDetailsEntity {
    public String Province;
    public String City;
    public String Area;
    public Data ProvinceItems;

    /**
     * These nested classes are inner (non-static), so each instance is tied to an instance of its
     * enclosing class.
     */
    public class Data{
        public List<ProvinceEntity> Province;

        @Override
        public String toString() {
            return "Data{" +
                    "Province=" + Province +
                    '}';
        }
    }

    public class ProvinceEntity {
        public String Name;
        public List<CityEntity> City;

        public class CityEntity{
            public String Name;
            public List<AreaEntity> Area;

            @Override
            public String toString() {
                return "CityEntity{" +
                        "Name='" + Name + '\'' +
                        ", Area=" + Area +
                        '}';
            }
        }

        public class AreaEntity{
            public String Name;

            @Override
            public String toString() {
                return "AreaEntity{" +
                        "Name='" + Name + '\'' +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "ProvinceEntity{" +
                    "Name='" + Name + '\'' +
                    ", City=" + City +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "AddressDetailsEntity{" +
                "Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", Area='" + Area + '\'' +
                ", ProvinceItems=" + ProvinceItems +
                '}';
    }

}
