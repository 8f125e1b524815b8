package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Names of subjects, study steps, grades, question types and cities.
 * Study steps: 2 primary school (subjects 1 to 3 only), 3 junior and 4 senior middle school.
 */
public final class EducationFormatter {

    /** subject id (1 to 9) to name */
    public static final LinkedHashMap<Integer, String> subjects = new LinkedHashMap<Integer, String>();

    /** city code to name */
    public static final Map<Integer, String> cityNames = new LinkedHashMap<Integer, String>();

    private static final Map<Integer, String> questionTypes = new LinkedHashMap<Integer, String>();

    private static final String[] STEP_NAMES = { "小学", "初中", "高中" };

    private static final String[] GRADE_NAMES = { "一年级", "二年级", "三年级", "四年级", "五年级", "六年级",
            "初一", "初二", "初三", "高一", "高二", "高三" };

    // question type ids of subjects 1 to 9 in junior and senior middle school
    private static final int[][] MIDDLE_TYPES = {
            { 1, 4, 8, 13, 10 },
            { 1, 4, 5, 6 },
            { 1, 9, 8, 4, 11, 10 },
            { 1, 2, 4, 12, 5 },
            { 1, 4, 12, 5 },
            { 1, 4, 13, 12 },
            { 1, 3, 13, 14 },
            { 1, 13, 14 },
            { 1, 4, 13, 14 } };

    // question type ids of subjects 1 to 3 in primary school
    private static final int[][] PRIMARY_TYPES = {
            { 4, 1, 8, 10 },
            { 4, 3, 1, 5, 7 },
            { 1, 4, 8 } };

    static {
        // same order as the string resources subject_chinese_text ... subject_geography_text
        String[] subjectNames = { "语文", "数学", "英语", "物理", "化学", "生物", "政治", "历史", "地理" };
        for (int i = 0; i < subjectNames.length; i++) {
            subjects.put(i + 1, subjectNames[i]);
        }

        String[] types = { "单选题", "多选题", "判断题", "填空题", "计算题", "解答题", "应用题", "阅读理解", "完形填空",
                "作文", "翻译题", "实验题", "简答题", "材料分析题" };
        for (int i = 0; i < types.length; i++) {
            questionTypes.put(i + 1, types[i]);
        }

        Object[] cities = { 110100, "北京", 120100, "天津", 130100, "石家庄", 140100, "太原", 150100, "呼和浩特",
                210100, "沈阳", 220100, "长春", 230100, "哈尔滨", 310100, "上海", 320100, "南京", 330100, "杭州",
                340100, "合肥", 350100, "福州", 360100, "南昌", 370100, "济南", 410100, "郑州", 420100, "武汉",
                430100, "长沙", 440100, "广州", 450100, "南宁", 460100, "海口", 500100, "重庆", 510100, "成都",
                520100, "贵阳", 530100, "昆明", 540100, "拉萨", 610100, "西安", 620100, "兰州", 630100, "西宁",
                640100, "银川", 650100, "乌鲁木齐" };
        for (int i = 0; i < cities.length; i += 2) {
            cityNames.put((Integer) cities[i], (String) cities[i + 1]);
        }
    }

    private EducationFormatter() {
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static String getSubjectName(int subjectId) {
        return nonNull(subjects.get(subjectId));
    }

    /** step 2, 3 or 4 */
    public static String getEducationStepName(int step) {
        return step >= 2 && step <= 4 ? STEP_NAMES[step - 2] : "";
    }

    public static String getPhaseName(int step) {
        return getEducationStepName(step);
    }

    /** grade 1 to 12 */
    public static String getGradeName(int grade) {
        return grade >= 1 && grade <= GRADE_NAMES.length ? GRADE_NAMES[grade - 1] : "";
    }

    /** "" for an unknown id or 99 (no type) */
    public static String getQuestionTypeName(int typeId) {
        return nonNull(questionTypes.get(typeId));
    }

    public static String formatQuestionType(int typeId) {
        return getQuestionTypeName(typeId);
    }

    /** Question types of a subject in a study step, type id to name; empty when there are none. */
    public static Map<Integer, String> getQuestionTypeMap(int subjectId, int studyStep) {
        Map<Integer, String> result = new LinkedHashMap<Integer, String>();
        int[][] table = studyStep == 2 ? PRIMARY_TYPES : MIDDLE_TYPES;
        if (subjectId >= 1 && subjectId <= table.length) {
            for (int typeId : table[subjectId - 1]) {
                result.put(typeId, questionTypes.get(typeId));
            }
        }
        return result;
    }

    public static Map<Integer, String> getQuestionTypes(int subjectId, int studyStep) {
        return getQuestionTypeMap(subjectId, studyStep);
    }

    /** coin count as shown next to a reward */
    public static String formatNumber(int number) {
        return String.valueOf(number);
    }
}
