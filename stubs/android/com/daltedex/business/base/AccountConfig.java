package com.daltedex.business.base;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the business SDK's account config, which can't be had: the ad slots ("materials")
 * that the maker's server would configure. Here no slot has an ad id (0).
 */
public class AccountConfig {
    private final Material material = new Material();

    public Material getMaterial() {
        return material;
    }

    public static class Material {
        private final MaterialBean exit = new MaterialBean(0);
        private final List<MaterialBean> others = Collections.singletonList(new MaterialBean(0));

        public MaterialBean getExit() {
            return exit;
        }

        public List<MaterialBean> getOthers() {
            return others;
        }
    }

    public static class MaterialBean {
        private final int davinciId;

        public MaterialBean(int davinciId) {
            this.davinciId = davinciId;
        }

        public int getDavinciId() {
            return davinciId;
        }
    }
}
