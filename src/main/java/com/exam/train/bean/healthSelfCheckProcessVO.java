/*
 * Groups one health self-check record, typed MyHealthSubmitBean, with its travel-history list of
 * HubeiSojournHistory entries, each giving address, distance, time and type in the sample.
 */
package com.exam.train.bean;

import java.util.List;

public class healthSelfCheckProcessVO {

    /**
     * healthSelfCheckVO : {"":"aa","birthday":"2012-12-12","identityNum":"332","identityType":"0","name":"ss","sex":"0"}
     * travelHistoryDTOList : [{"address":"aa","distance":"bb","inoutTime":"2020-04-01","type":"0"}]
     */

    public MyHealthSubmitBean healthSelfCheckVO;
    public List<HubeiSojournHistory> travelHistoryDTOList;

}
