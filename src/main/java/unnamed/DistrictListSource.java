package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * A few districts of the largest cities with their administrative division codes, as rows
 * {code, name, id} for Area.fromRows. Ids follow those of ProvinceListSource.
 */
final class DistrictListSource {

    private static final String[][] DISTRICTS = {
            {"110101", "东城区", "101"}, {"110102", "西城区", "102"}, {"110105", "朝阳区", "103"},
            {"110106", "丰台区", "104"}, {"110108", "海淀区", "105"}, {"120101", "和平区", "106"},
            {"310101", "黄浦区", "107"}, {"310104", "徐汇区", "108"}, {"310115", "浦东新区", "109"},
            {"320102", "玄武区", "110"}, {"320106", "鼓楼区", "111"}, {"330102", "上城区", "112"},
            {"330106", "西湖区", "113"}, {"420102", "江岸区", "114"}, {"420106", "武昌区", "115"},
            {"440103", "荔湾区", "116"}, {"440104", "越秀区", "117"}, {"440106", "天河区", "118"},
            {"440303", "罗湖区", "119"}, {"440304", "福田区", "120"}, {"440305", "南山区", "121"},
            {"500103", "渝中区", "122"}, {"510104", "锦江区", "123"}, {"510107", "武侯区", "124"},
            {"610102", "新城区", "125"}, {"610113", "雁塔区", "126"}
    };

    private DistrictListSource() {
    }

    static List<String[]> getDistricts() {
        return Arrays.asList(DISTRICTS);
    }
}
