/*
 * Renders one page of a lecture courseware (a ClassNotePage) inside a CoursewareAct and handles
 * the teacher's edits on it. createContentView picks a layout from the page status and the leading
 * number of the page type: a question, answer or similar-question layout, a summary layout, an
 * add-question entry, or a status layout for loading, failed or no network. Clicks and long clicks
 * pass through shared guards and then call the host activity for recording, playback and progress
 * dialogs. A camera capture goes to crop and then to an UploadService upload, a knowledge pick
 * goes to an UploadService sync, and practice answers come back into the page. setClassNotePage
 * must run, or a saved page must be restored, before the view is built.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.activity.ImageCropAndRotateAct;
import com.daltevan.android.common.http.Parameter;
import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.common.model.User;
import com.daltevan.android.common.model.UserAnswer;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNote;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNotePage;
import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;
import com.daltevan.android.threeminuteclassforteacher.service.UploadService;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.SelectKnowledgeActivity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.CoursewareFragmentAnswerCheckRunnable;
import unnamed.CoursewareFragmentCloseClickListener;
import unnamed.CoursewareFragmentDeleteClickListener;
import unnamed.CoursewareFragmentDeleteSoundClickListener;
import unnamed.CoursewareFragmentDismissClickListener;
import unnamed.CoursewareFragmentEmptyClickListener;
import unnamed.CoursewareFragmentHandler;
import unnamed.CoursewareFragmentNoopClickListener;
import unnamed.CoursewareFragmentAnalysisToggleClickListener;
import unnamed.EducationFormatter;
import unnamed.ErrorQuestionManager;
import unnamed.HtmlFormatter;
import unnamed.HtmlTagHandler;
import unnamed.HtmlImageSpanFactory;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.StringUtils2;
import unnamed.ToastUtil;
import unnamed.ViewUtil;

/**
 * 课件的fragment页面
 */
public class CoursewareFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Bundle keys for the page and the camera output path. onSaveInstanceState writes them;
     * onCreateView reads the page back and onCreate reads the path back.
     */
    private static final String EXTRA_KEY_CLASS_NOTE_PAGE = "extra_key_class_note_page";
    private static final String EXTRA_KEY_CAPTURE_PATH = "extra_key_capture_path";
    /**
     * Request code for the knowledge selection screen. onActivityResult tells it apart from the
     * literal codes used in this class: 101 for the camera, 103 for the crop screen and 24 for the
     * practice screen.
     */
    private static final int REQUEST_CHOSE_KNOWLEDGES = 15;

    /**
     * Assigned in createContentView: the host activity if attached, otherwise the inflater's
     * context. Resource lookups and dialogs in this class use it, so it stays null until the first
     * content view is built.
     */
    private Context context;
    private CoursewareAct coursewareAct;
    private LinearLayout loadingLayout;
    private LinearLayout noNetworkLayout;
    private LinearLayout loadFailLayout;
    /**
     * createContentView dereferences this at once, so it must be set through setClassNotePage or
     * restored from saved state before any view is built. Edits such as a new answer picture or
     * new knowledge names are written back into it.
     */
    private ClassNotePage classNotePage;
    private LinearLayout soundLayout;
    private ImageButton audioButton;
    private TextView soundPlayTimeText;
    private ImageView soundPlayImage;
    private ImageLoader imageLoader;
    /**
     * Fetched lazily in createContentView, as are imageLoader and taskManager, and handed out only
     * through getDataHelper.
     */
    private ErrorQuestionManager dataHelper;
    private User studentUser;
    private int subjectId;
    /**
     * The list last confirmed on the knowledge selection screen. A non-empty result replaces it,
     * and an empty result clears it.
     */
    private List<Knowledge> selectedKnowledges = new ArrayList<Knowledge>();
    private String knowledgeIdsStr;
    private View contentView;
    private ImageView answerImage;
    /**
     * File path that the camera writes to and the crop screen then edits. It is saved in
     * onSaveInstanceState and restored in onCreate, so it survives recreation between starting the
     * camera and handling the crop result.
     */
    private String capturePath;
    private LinearLayout noAnswerLayout;
    private LinearLayout rootLayout;
    private FrameLayout questionFrameLayout;
    private Button addSimilarButton;
    private ImageView soundShortImage;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * These flags stop onLongClick from opening a second delete confirmation while one is already
     * shown. They are written only through the static setters.
     */
    private boolean answerDialogShown;
    private boolean soundDialogShown;
    private TextView answerKnowledgeText;
    /**
     * Holds pending request tasks, queried by type. checkPendingUpload reads type 4 tasks, and the
     * knowledge click reads type 5 tasks before opening the selection screen.
     */
    private MessageCenter taskManager;
    @SuppressLint("HandlerLeak")
    private Handler handler = new CoursewareFragmentHandler(this);
    /**
     * Ids of the knowledge points attached to the page. Rebuilt from getAllkenIds when a type 32
     * page is drawn, replaced after a confirmed selection, and sent to SelectKnowledgeActivity as
     * the current choice.
     */
    private List<Long> knowledgeIds = new ArrayList<Long>();

    /**
     * The static accessors below expose private fields, and showAddedToErrorState, to any code
     * that holds a fragment reference. Each setter returns the value it stored.
     */
    public static CoursewareAct getCoursewareAct(CoursewareFragment fragment) {
        return fragment.coursewareAct;
    }

    public static boolean setAnswerDialogShown(CoursewareFragment fragment, boolean shown) {
        fragment.answerDialogShown = shown;
        return shown;
    }

    public static ImageView getAnswerImage(CoursewareFragment fragment) {
        return fragment.answerImage;
    }

    public static boolean setSoundDialogShown(CoursewareFragment fragment, boolean shown) {
        fragment.soundDialogShown = shown;
        return shown;
    }

    public static ClassNotePage getClassNotePage(CoursewareFragment fragment) {
        return fragment.classNotePage;
    }

    public static LinearLayout getNoAnswerLayout(CoursewareFragment fragment) {
        return fragment.noAnswerLayout;
    }

    public static Context getFragmentContext(CoursewareFragment fragment) {
        return fragment.context;
    }

    public static LinearLayout getSoundLayout(CoursewareFragment fragment) {
        return fragment.soundLayout;
    }

    public static ImageButton getAudioButton(CoursewareFragment fragment) {
        return fragment.audioButton;
    }

    /**
     * Calls showAddedToErrorState, so addSimilarButton and context must already be set by a
     * question layout, or this throws NullPointerException.
     */
    public static void markAddedToErrorQuestion(CoursewareFragment fragment) {
        fragment.showAddedToErrorState();
    }

    public static ErrorQuestionManager getDataHelper(CoursewareFragment fragment) {
        return fragment.dataHelper;
    }

    public static Handler getHandler(CoursewareFragment fragment) {
        return fragment.handler;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host activity to be a CoursewareAct; any other host throws
        // ClassCastException here.
        coursewareAct = (CoursewareAct) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved path is used only when capturePath is still null, so a path already held by a
        // retained instance is kept.
        if (savedInstanceState != null && this.capturePath == null) {
            this.capturePath = savedInstanceState.getString(EXTRA_KEY_CAPTURE_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The whole page is serialized with the state, so edits made on it, such as a captured
        // answer path or knowledge names, come back with it after recreation.
        outState.putSerializable(EXTRA_KEY_CLASS_NOTE_PAGE, classNotePage);
        outState.putString(EXTRA_KEY_CAPTURE_PATH, capturePath);
        super.onSaveInstanceState(outState);
    }

    /**
     * Must be called before the view is created unless the page will be restored from saved state;
     * otherwise createContentView fails on a null page.
     */
    public final void setClassNotePage(ClassNotePage classNotePage) {
        this.classNotePage = classNotePage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A saved page takes precedence over the one given through setClassNotePage.
        if (savedInstanceState != null) {
            ClassNotePage savePage = (ClassNotePage) savedInstanceState.getSerializable(EXTRA_KEY_CLASS_NOTE_PAGE);
            if (savePage != null) {
                classNotePage = savePage;
            }
        }
        // rootLayout and contentView outlive the fragment's view. Emptying the old root detaches
        // the cached contentView, because addView throws IllegalStateException for a child that
        // still has a parent.
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        // On API level 8 the cached root and content views are dropped here and rebuilt on every
        // call.
        if(Build.VERSION.SDK_INT == 8) {
            rootLayout = null;
        }
        // A root that is still attached to an old parent cannot be returned as the new fragment
        // view, so a fresh vertical LinearLayout replaces it.
        if (rootLayout == null || rootLayout.getParent() != null) {
            rootLayout = new LinearLayout(getActivity());
            rootLayout.setOrientation(LinearLayout.VERTICAL);
        }
        if(Build.VERSION.SDK_INT == 8) {
            contentView = null;
        }
        // A cached content view keeps whatever state its widgets had. A new one is built only on
        // first use or after the API level 8 reset above.
        if (contentView == null) {
            contentView = createContentView(inflater);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParams);
        if (contentView != null) {
            rootLayout.addView(contentView, layoutParams);
        }
        return rootLayout;
    }

    /**
     * Builds the content lazily without attaching it. The result is the same cached instance that
     * onCreateView adds to the root.
     */
    public final View getContentView(LayoutInflater inflater) {
        if (contentView == null) {
            contentView = createContentView(inflater);
        }
        return contentView;
    }

    /**
     * Rebuilds the content from the current classNotePage and swaps it into the fragment's root.
     * It returns false only when a root exists and the new content is null. If the view has not
     * been created yet, only the cached contentView is replaced and it returns true.
     */
    final boolean refreshView(LayoutInflater inflater) {
        Object object = getView();
        LinearLayout root = null;
        if (object instanceof LinearLayout) {
            root = (LinearLayout) object;
        }
        this.contentView = this.createContentView(inflater);
        if (root != null) {
            root.removeAllViews();
            if (this.contentView == null) {
                return false;
            }
            root.addView(this.contentView);
            return true;
        }
        return true;
    }

    @SuppressLint("InflateParams")
    private View createContentView(LayoutInflater inflater) {
        View view = null;
        // Uses the attached activity when there is one; before onAttach, the inflater's context
        // stands in.
        this.context = this.coursewareAct == null ? inflater.getContext() : this.coursewareAct;
        if (this.imageLoader == null) {
            this.imageLoader = ImageLoader.getInstance(this.context);
        }
        if (this.taskManager == null) {
            this.taskManager = MessageCenter.getInstance(this.context);
        }
        if (this.dataHelper == null) {
            this.dataHelper = ErrorQuestionManager.getInstance();
        }
        // The status value picks between the content branch (0) and the status layout (any other
        // value).
        int pageStatus = this.classNotePage.getPageStatus();
        // 类型为7的课件不可编辑
        int courseType = this.classNotePage.getClassNote().getCoursewareType();
        // 0: 显示内容; 1: 加载中; 2: 加载失败; 3: 无网络
        if (pageStatus == 0) {
            // Only the number before the first comma selects the layout; for example, "32,1" gives
            // 32. An empty type leaves -1 and falls into the default branch. A non-numeric leading
            // part throws NumberFormatException.
            String pageType = this.classNotePage.getPageType();
            int fileType = -1;
            if (!StringUtils2.isEmpty(pageType)) {
                fileType = Integer.parseInt(pageType.split(",")[0]);
            }
            switch (fileType) {
            case 30:
            case 31:
            case 32:
            case 33:
                // Types 30 to 33 share one layout. The code below switches parts on per type: 30
                // shows the question picture, 33 shows a similar question or a picture fallback,
                // 31, 32 and 33 show the answer area, and only 32 shows the knowledge line.
                view = inflater.inflate(R.layout.lecture_fragment_question_repeat_layout, null);
                this.questionFrameLayout = (FrameLayout) view.findViewById(R.id.class_note_page_type_question_frame_layout);
                TextView titleTv = (TextView) view.findViewById(R.id.class_note_page_type_question_title_tv);
                this.answerKnowledgeText = (TextView) view.findViewById(R.id.class_note_page_type_question_answer_knowledge);
                ImageView bodyImage = (ImageView) view.findViewById(R.id.class_note_page_type_question_body_iv);
                LinearLayout similarLayout = (LinearLayout) view.findViewById(R.id.class_note_page_type_question_similar_layout_ll);
                TextView similarName = (TextView) view.findViewById(R.id.class_note_page_type_question_similar_tilte_content_tv);
                this.answerImage = (ImageView) view.findViewById(R.id.class_note_page_type_question_answer_iv);
                TextView simlarTitle = (TextView) view.findViewById(R.id.class_note_page_type_question_simlar_title);
                LinearLayout similarAnswerLayout = (LinearLayout) view.findViewById(R.id.class_note_page_type_question_similar_answer_layout_ll);
                LinearLayout totalLayout = (LinearLayout) view.findViewById(R.id.analysis_lookup_answer_total_ll);
                this.noAnswerLayout = (LinearLayout) view.findViewById(R.id.class_note_page_type_question_no_answer_ll);
                this.audioButton = (ImageButton) view.findViewById(R.id.class_note_page_type_question_audio_imgbtn);
                this.soundLayout = (LinearLayout) view.findViewById(R.id.class_note_page_type_question_sound);
                this.soundPlayImage = (ImageView) view.findViewById(R.id.sound_play_iv);
                this.soundPlayTimeText = (TextView) view.findViewById(R.id.sound_play_time_tv);
                this.soundShortImage = (ImageView) view.findViewById(R.id.class_note_page_type_question_sound_so_short_iv);
                this.addSimilarButton = ((Button) view.findViewById(R.id.class_note_page_type_add_similar_to_error_question));

                // Listeners that change the page (knowledge pick, answer capture, long-press
                // delete, recording, add to error book) are attached only when the courseware type
                // is not 7. The viewing listeners below are attached for every type.
                if (courseType != 7) {
                    this.answerKnowledgeText.setOnClickListener(this);
                    this.noAnswerLayout.setOnClickListener(this);
                    this.answerImage.setOnLongClickListener(this);
                    this.audioButton.setOnClickListener(this);
                    this.soundLayout.setOnLongClickListener(this);
                    this.addSimilarButton.setOnClickListener(this);
                }
                //给答案框设置事件
                this.soundLayout.setOnClickListener(this);
                this.answerImage.setOnClickListener(this);
                bodyImage.setOnClickListener(this);

                String title = this.classNotePage.getPageTitle();

                if (StringUtils2.isEmpty(title)) {
                    titleTv.setVisibility(View.GONE);
                } else {
                    titleTv.setVisibility(View.VISIBLE);
                    titleTv.setText(this.context.getString(R.string.class_note_page_title, title));
                }
                // The tag carries the URL so that onClick can open this image in the image pager.
                if (fileType == 30) {
                    String url = this.classNotePage.getQuestionPicUrl();
                    bodyImage.setTag(url);
                    this.imageLoader.displayImage(bodyImage, url, R.drawable.default_picture, R.drawable.load_fail_icon);
                    bodyImage.setVisibility(View.VISIBLE);
                }
                if (fileType == 33) {
                    List<ExaminationQuestion> similarQuestions = this.classNotePage.getThemes();
                    // With at least one similar question, only the first one is rendered, as HTML
                    // built by buildQuestionHtml, and the question picture is hidden.
                    if (similarQuestions != null && similarQuestions.size() > 0) {
                        bodyImage.setVisibility(View.GONE);
                        similarLayout.setVisibility(View.VISIBLE);

                        ExaminationQuestion question = similarQuestions.get(0);
                        if (question != null) {
                            SearchResultAct.stripFontTags(question);
                            String description = CoursewareFragment.buildQuestionHtml(this.context, question);
                            similarName.setText(HtmlFormatter.fromHtml(description, HtmlImageSpanFactory.create(similarName, description, R.drawable.download_image_error_break), new HtmlTagHandler(), 0));
                            ViewUtil.applyStyle(similarName);
                            // The tag keeps the question object so that onClick can send it to
                            // PracticeAnswerAct.
                            similarName.setTag(question);
                            // Non-objective questions show their answers inline, with an analysis
                            // toggle and an add-to-error button. Objective questions hide the
                            // answer area, and on editable coursewares tapping the text opens the
                            // practice screen instead.
                            if (!question.isObjective()) {
                                if (courseType != 7) {
                                    this.addSimilarButton.setVisibility(View.VISIBLE);
                                    // When the page reports it was already added, the button
                                    // switches to its disabled "added" look as soon as it appears.
                                    if (this.classNotePage.isAddWrongTheme()) {
                                        this.showAddedToErrorState();
                                    }
                                }
                                similarAnswerLayout.setVisibility(View.VISIBLE);
                                totalLayout.setVisibility(View.VISIBLE);
                                similarAnswerLayout.removeAllViews();

                                // Adds one answer row per sub-question, or a single row for the
                                // question itself when it has no sub-questions.
                                ArrayList<ExaminationQuestion> subQuestions = question.getSubQuestions();
                                if (subQuestions != null && subQuestions.size() > 0) {
                                    for (ExaminationQuestion tmpSubQuestion : subQuestions) {
                                        CoursewareFragment.addAnswerView(this.context, similarAnswerLayout, tmpSubQuestion);
                                    }
                                } else {
                                    CoursewareFragment.addAnswerView(this.context, similarAnswerLayout, question);
                                }
                                // The toggle listener gets the question itself.
                                // fillQuestionAnalysis is the static method in this class that
                                // turns such a question into analysis rows.
                                totalLayout.setOnClickListener(new CoursewareFragmentAnalysisToggleClickListener(this, question));
                            } else {
                                if (courseType != 7) {
                                    similarName.setOnClickListener(this);
                                }
                                similarAnswerLayout.setVisibility(View.GONE);
                                totalLayout.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        // Without a similar question, the page falls back to the question picture.
                        // On editable coursewares the add button is still offered, tagged with the
                        // page's theme id.
                        if (courseType != 7) {
                            this.addSimilarButton.setVisibility(View.VISIBLE);
                            if (this.classNotePage.isAddWrongTheme()) {
                                this.showAddedToErrorState();
                            }
                            this.addSimilarButton.setTag(this.classNotePage.getThemeId());
                        }

                        String url = this.classNotePage.getQuestionPicUrl();
                        similarLayout.setVisibility(View.GONE);
                        bodyImage.setVisibility(View.VISIBLE);
                        bodyImage.setTag(url);
                        this.imageLoader.displayImage(bodyImage, url, R.drawable.default_picture, R.drawable.load_fail_icon);
                    }
                }
                //如果类型为答案/ 相似题，就显示答案
                if (fileType == 32 || fileType == 31
                        || fileType == 33) {

                    //判断时候有答案图片
                    String imagePath = this.classNotePage.getAnswerPicUrl();
                    //如果有答案语音，播放按钮可见
                    String questionAudioUrl = this.classNotePage.getQuestionAudioUrl();
                    // When a recording exists, the play strip with its formatted duration replaces
                    // the record button. Otherwise the record button appears only on editable
                    // coursewares.
                    if (!StringUtils2.isEmpty(questionAudioUrl)) {
                        this.soundLayout.setVisibility(View.VISIBLE);
                        this.audioButton.setVisibility(View.GONE);

                        String audioPath = this.classNotePage.getQuestionAudioUrl();
                        long length = this.classNotePage.getQuestionAudioLength();
                        String timeStr = SoundRecordAndPlayService.formatDuration(length);
                        this.soundPlayTimeText.setText(timeStr);
                    } else {
                        if (courseType != 7) {
                            this.audioButton.setVisibility(View.VISIBLE);
                        } else {
                            this.audioButton.setVisibility(View.GONE);
                        }
                        this.soundLayout.setVisibility(View.GONE);
                    }

                    // Only type 32 pages show the knowledge line. Missing names become a "none"
                    // text on type 7 and a "please choose" prompt elsewhere. Ids are parsed only
                    // when names exist; for example, "12,40" gives [12, 40].
                    if (fileType == 32) {
                        this.answerKnowledgeText.setVisibility(View.VISIBLE);
                        String knowledgeNames = this.classNotePage.getAllkenNames();
                        String knowledgeIdsString = this.classNotePage.getAllkenIds();
                        this.knowledgeIds.clear();

                        if (StringUtils2.isEmpty(knowledgeNames)) {
                            if (courseType == 7) {
                                knowledgeNames = this.context.getString(R.string.knowledge_none_text);
                            } else {
                                knowledgeNames = this.context.getString(R.string.please_chose_text);
                            }
                        } else {
                            if (!StringUtils2.isEmpty(knowledgeIdsString)) {
                                String[] ids = knowledgeIdsString.split(",");
                                for (String idStr : ids) {
                                    this.knowledgeIds.add(Long.valueOf(idStr));
                                }
                            }
                        }
                        this.showKnowledgeName(knowledgeNames);

                    }

                    // A present answer picture is shown and tagged with its path for the image
                    // pager. A missing one shows the "no answer" entry, whose click starts the
                    // camera, and only on editable coursewares.
                    if (!StringUtils2.isEmpty(imagePath)) {
                        this.answerImage.setTag(imagePath);
                        this.imageLoader.displayImage(this.answerImage, imagePath, R.drawable.default_picture, R.drawable.load_fail_icon);
                        this.answerImage.setVisibility(View.VISIBLE);
                        this.noAnswerLayout.setVisibility(View.GONE);
                    } else {
                        this.answerImage.setVisibility(View.GONE);
                        if (courseType != 7) {
                            this.noAnswerLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.noAnswerLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // The similar-question heading is shown only on type 33 pages, whether or not a
                // similar question was found.
                if (fileType == 33) {
                    simlarTitle.setVisibility(View.VISIBLE);
                }
                break;
            // Summary page: four label-plus-value lines, each built by setColoredTitle from the
            // same builder, which that method clears before every use.
            case 18:
                view = inflater.inflate(R.layout.lecture_fragment_summary_layout, null);
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                TextView courseNameTv = (TextView) view.findViewById(R.id.lecture_fragment_summary_course_name_tv);
                TextView subjectTv = (TextView) view.findViewById(R.id.lecture_fragment_summary_subject_tv);
                TextView teacherTv = (TextView) view.findViewById(R.id.lecture_fragment_summary_teacher_tv);
                TextView courseTimesTv = (TextView) view.findViewById(R.id.lecture_fragment_summary_course_times_tv);
                courseNameTv.setText(CoursewareFragment.setColoredTitle(spanBuilder, R.string.lecture_fragment_summary_course_name,
                        this.classNotePage.getCourseName(), this.context));
                subjectTv.setText(CoursewareFragment.setColoredTitle(spanBuilder, R.string.lecture_fragment_summary_subject,
                        EducationFormatter.getSubjectName(this.classNotePage.getSubjectId()), this.context));
                teacherTv.setText(CoursewareFragment.setColoredTitle(spanBuilder, R.string.lecture_fragment_summary_student,
                        this.classNotePage.getStudentName(), this.context));
                courseTimesTv.setText(CoursewareFragment.setColoredTitle(spanBuilder, R.string.lecture_fragment_summary_course_times,
                        this.context.getString(R.string.lecture_fragment_summary_course_times_num, this.classNotePage.getCourseTimes()), this.context));
                break;
            // A page that is only a tappable entry. Its click stops playback and recording and
            // then asks the activity's upload listener to add an error question.
            case 34:
                view = inflater.inflate(R.layout.lecture_fragment_add_qusetion_layout, null);

                LinearLayout addlayout = (LinearLayout) view.findViewById(R.id.lecture_add_error_question);
                addlayout.setOnClickListener(this);
                break;
            default:
                // Unknown or missing page types get an empty TextView, and the raw type is logged.
                view = new TextView(this.context);
                Logger.log(this.getClass(), "view >>> 返回数据问题:" + this.classNotePage.getPageType());
                break;
            }
        } else {
            // Status pages: this code only makes one panel VISIBLE, chosen by status (1 loading, 3
            // no network, 2 load failed). Only the load-fail panel gets a click listener.
            view = inflater.inflate(R.layout.lecture_fragment_status_layout, null);
            this.loadingLayout = (LinearLayout) view.findViewById(R.id.class_note_page_fragment_status_loading_ll);
            this.noNetworkLayout = (LinearLayout) view.findViewById(R.id.class_note_page_fragment_status_no_network_ll);
            this.loadFailLayout = (LinearLayout) view.findViewById(R.id.class_note_page_fragment_status_load_fail_ll);
            this.loadFailLayout.setOnClickListener(this);

            if (pageStatus == 1) {
                this.loadingLayout.setVisibility(View.VISIBLE);
            } else if (pageStatus == 3) {
                this.noNetworkLayout.setVisibility(View.VISIBLE);
            } else if (pageStatus == 2) {
                this.loadFailLayout.setVisibility(View.VISIBLE);
            }
        }
        // Each view built here gets a white background and a low-quality drawing cache.
        if (view != null) {
            view.setBackgroundColor(Color.WHITE);
            view.setDrawingCacheEnabled(true);
            view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        }
        return view;
    }

    /**
     * 改变加入错题本按钮的状态
     */
    private void showAddedToErrorState() {
        // Swaps the background, label and text colour and disables the button, so the add action
        // cannot be triggered again from this view.
        this.addSimilarButton.setBackgroundDrawable(this.context.getResources().getDrawable(
                R.drawable.login_button_bg_n));
        this.addSimilarButton.setText(R.string.added_to_error_question);
        this.addSimilarButton.setTextColor(this.context.getResources().getColor(R.color.white));
        this.addSimilarButton.setEnabled(false);
    }

    /**
     * 显示知识点名称
     * @param knowledgeNames
     */
    private void showKnowledgeName(String knowledgeNames) {
        // The dropdown arrow is sized from a dimension plus 3 pixels, with a height 7 pixels
        // larger; a 20 px dimension gives a 23 by 30 bound. setCompoundDrawables draws using these
        // bounds, so they must be set first.
        Drawable more = this.context.getResources().getDrawable(
                R.drawable.dropdown_icon);
        int metrics = this.context.getResources().getDimensionPixelSize(
                R.dimen.grab_dragon_suject_type_knowledge_more_icon_width) + 3;
        more.setBounds(0, 0, metrics, metrics + 7);
        this.answerKnowledgeText.setText(knowledgeNames);
        // On type 7 coursewares the arrow is left off, matching the missing click listener there.
        if (this.classNotePage.getClassNote().getCoursewareType() == 7) {
            this.answerKnowledgeText.setCompoundDrawables(null, null,
                    null, null);
        } else {
            this.answerKnowledgeText.setCompoundDrawables(null, null,
                    more, null);
        }

    }

    /**
     * Appends one answer line: a fixed title followed by the answer, or by a "no answer from
     * server" text when the answer is null or empty.
     */
    private static void addAnswerView(Context context, LinearLayout answerLayout, ExaminationQuestion subQuestion) {
        TextView answerText = new TextView(context);
        answerText.setTextSize(16);
        String realAnswer = subQuestion.getAnswer();
        if(realAnswer == null || "".equals(realAnswer)) {
            realAnswer = context.getResources().getString(R.string.question_no_answer_from_server);
        }
        String answerTitle = context.getResources().getString(R.string.question_right_answer_str);
        String text = answerTitle + realAnswer;
        Spanned spanText;

        // Objective answers stay plain text. The title span is black and the rest is gray; with a
        // 5-character title, characters 0 to 5 are black and 5 to the end are gray. Other answers
        // are parsed as HTML, with the title length passed to HtmlFormatter.
        if (subQuestion.isObjective()) {
            SpannableString sp = new SpannableString(text);
            spanText = sp;
            sp.setSpan(new ForegroundColorSpan(
                    context.getResources().getColor(R.color.black)), 0,
                    answerTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(
                                    R.color.gray_555555)), answerTitle.length(),
                    text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spanText = HtmlFormatter.fromHtml(text, HtmlImageSpanFactory.create(answerText, text, R.drawable.download_image_error_break), new HtmlTagHandler(), answerTitle.length());
        }
        answerText.setText(spanText);
        answerLayout.addView(answerText);
    }

    /**
     * 增加无解析视图
     */
    private void addNoAnalysisView(LinearLayout answerLayout) {
        // Adds one gray "no analysis" text line to the given layout.
        TextView analysis = new TextView(this.coursewareAct);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        analysis.setText(this.getString(R.string.question_no_analysis));
        analysis.setTextSize(16);
        analysis.setPadding(13, 5, 13, 5);
        analysis.setTextColor(Color.rgb(89, 87, 87));
        answerLayout.addView(analysis);
    }

    /**
     * Builds the list to show. With sub-questions, the parent comes first only if its own analysis
     * is non-empty; otherwise only the sub-questions are used. Without sub-questions, the question
     * stands alone.
     */
    public static void fillQuestionAnalysis(CoursewareFragment fragment, ExaminationQuestion quesion, LinearLayout answerLayout) {
        List<ExaminationQuestion> questions = new ArrayList<ExaminationQuestion>();
        List<ExaminationQuestion> subQuestions = quesion.getSubQuestions();
        if (subQuestions != null && !subQuestions.isEmpty()) {
            String analysis2 = quesion.getAnalysis();
            if (!StringUtils2.isEmpty(new String[]{analysis2})) {
                questions.add(quesion);
                questions.addAll(subQuestions);
            } else {
                questions = subQuestions;
            }
        } else {
            questions.add(quesion);
        }
        if (answerLayout != null) {
            answerLayout.removeAllViews();
        }

        if (questions == null || questions.size() == 0) {
            fragment.addNoAnalysisView(answerLayout);
        } else {
            int analysisCount = 0;
            // Each question gets its own vertical child layout. The child is added even when the
            // question has no analysis, and analysisCount counts those empty cases.
            for (ExaminationQuestion tmpSubQuestion : questions) {
                LinearLayout child = new LinearLayout(fragment.coursewareAct);
                child.setOrientation(LinearLayout.VERTICAL);
                child.setPadding(0, 5, 0, 5);

                String analysis = tmpSubQuestion.getAnalysis();
                // Every literal "null" substring is removed before trimming; for example, "null
                // See fig." becomes "See fig.". A null analysis stays null and is counted as
                // empty.
                if (analysis != null) {
                    analysis = analysis.replaceAll("null", "").trim();
                }
                if (!StringUtils2.isEmpty(new String[]{analysis})) {
                    TextView analysisView = new TextView(fragment.coursewareAct);
                    analysisView.setTextColor(Color.rgb(78, 78, 78));
                    analysisView.setTextSize(16);
                    analysisView.setPadding(13, 5, 13, 5);
                    child.addView(analysisView);

                    // Removes only the first opening or closing p tag, ignoring case; for example,
                    // "<p class=x>Because…</p>" becomes "Because…</p>".
                    Matcher matcher = Pattern.compile("(?i)<(/?p[^>]*?\\s*?)>").matcher(analysis);
                    String str = matcher.replaceFirst("");

                    int questionNum = tmpSubQuestion.getQuestionNum();
                    // A positive question number is prefixed; for example, number 2 gives
                    // "2.Because…". A number of zero or less leaves the text as it is.
                    if (questionNum > 0) {
                        analysis = str;
                        analysis = questionNum + "." + analysis;
                    } else {
                        analysis = str;
                    }

                    analysisView.setText(HtmlFormatter.fromHtml(analysis, HtmlImageSpanFactory.create(analysisView, analysis, R.drawable.download_image_error_break), new HtmlTagHandler(), 0));
                } else {
                    analysisCount += 1;
                }
                answerLayout.addView(child);
            }
            // If every row lacked an analysis, the empty children are removed and one "no
            // analysis" line replaces them. Otherwise the shared style is applied to the whole
            // layout.
            if (analysisCount == questions.size()) {
                answerLayout.removeAllViews();
                fragment.addNoAnalysisView(answerLayout);
            } else {
                ViewUtil.applyStyle(answerLayout);
            }
        }

    }

    /**
     * Returns "" when the question has no content, ignoring its sub-questions. Otherwise it
     * returns the content, then each sub-question on a new "<br>" line, numbered from 1 when there
     * are several ("<br>2.text") and unnumbered when there is exactly one. Options are appended
     * after each sub-question, or after the question itself when it has none.
     */
    private static String buildQuestionHtml(Context context, ExaminationQuestion question) {
        String description;
        StringBuffer descriptionBuffer;
        int themeCounts;
        if (!StringUtils2.isEmpty(question.getContent())) {
            description = question.getContent();
            descriptionBuffer = new StringBuffer(description);
            // The count decides whether numbering is used and whether to iterate, while the list
            // supplies the items; the two are read from separate getters.
            themeCounts = question.getSubQuestionCount();
            int i = 1;

            if (themeCounts > 0) {
                Iterator itr = question.getSubQuestions().iterator();
                while (itr.hasNext()) {
                    ExaminationQuestion tmpQuestion = (ExaminationQuestion) itr.next();
                    description = tmpQuestion.getContent();
                    //有题干
                    if (!StringUtils2.isEmpty(description)) {
                        if (themeCounts == 1) {
                            descriptionBuffer.append("<br>" + description);
                        } else {
                            descriptionBuffer.append("<br>" + i + "." + description);
                        }
                    } else if (question.getQuestionType() == 14 && question.getSubType() == 1
                            && !StringUtils2.isEmpty(tmpQuestion.getThemeTitle())) {
                        descriptionBuffer.append("<br>"
                                + String.format((String) context.getText(R.string.theme_title_text), i) + ":");
                    }
                    CoursewareFragment.appendOptions(descriptionBuffer, tmpQuestion);
                    i += 1;
                }
            } else {
                CoursewareFragment.appendOptions(descriptionBuffer, question);
            }
            description = descriptionBuffer.toString();
        } else {
            description = "";
        }
        return description;
    }

    /**
     * Only question types 1, 2 and 3 get options. Indexes 0 to 4 map to the letters A to E through
     * i + 65; index 2 gives "<br>C . text". Empty options are skipped, but letters follow the
     * index, so options at 0 and 2 show as A and C.
     */
    private static void appendOptions(StringBuffer buffer, ExaminationQuestion question) {
        if (question.getQuestionType() == 1 || question.getQuestionType() == 2 || question.getQuestionType() == 3
                ) {
            for (int i = 0; i < 5; i++) {
                String result = question.getOption(i);
                if (!StringUtils2.isEmpty(result)) {
                    String optionName = (char) (i + 65) + " . ";
                    buffer.append("<br>" + optionName + result);
                }
            }
        }
    }

    /**
     * 拼上色彩的提示字符串
     */
    private static SpannableStringBuilder setColoredTitle(SpannableStringBuilder builder, int title, String content, Context context) {
        // Reuses the caller's builder after clearing it, so earlier content is lost on each call.
        // With a label "Subject: " of 9 characters and the value "Math", characters 0 to 9 are
        // gray and 9 to 13 are black.
        String whole = context.getString(title) + content;
        builder.clear();
        builder.append(whole);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                R.color.gray_888888)), 0, context.getString(title).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.BLACK),
                context.getString(title).length(), whole.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lecture_add_error_question:
            this.coursewareAct.stopPlaybackIfPlaying();
            this.coursewareAct.stopRecordingIfActive();
            this.coursewareAct.uploadListener.addErrorQuestion();
            break;
        case R.id.class_note_page_type_question_audio_imgbtn:
            if (coursewareAct.getCoursewareData().getStatus() == 3) {
                break;
            }
            if(this.coursewareAct.isUploading()) {
                ToastUtil.show(getActivity(), R.string.lecture_is_uploadding_now, Toast.LENGTH_SHORT);
                break;
            }
            ((CoursewareAct) this.getActivity()).startRecording(this, soundLayout, questionFrameLayout, classNotePage.getPageNum(), audioButton, soundShortImage);
            break;
        case R.id.class_note_page_type_question_sound:
            // Playback uses the page's current audio URL and stored length, so a newly recorded or
            // deleted sound is reflected as soon as the page object changes.
            String questionAudioUrl = this.classNotePage.getQuestionAudioUrl();
            long length = this.classNotePage.getQuestionAudioLength();
            ((CoursewareAct) this.getActivity()).startAudioPlayback((LinearLayout) v, questionAudioUrl, length);
            break;
        case R.id.class_note_page_type_question_body_iv:
            // The URL comes from the tag set when the picture was displayed.
            ErrorQuestionDetailsAct.openImagePager(coursewareAct, new String[]{(String) v.getTag()});
            break;
        case R.id.class_note_page_type_question_similar_tilte_content_tv:
            if (coursewareAct.getCoursewareData().getStatus() == 3) {
                break;
            }
            if(this.coursewareAct.isUploading()) {
                ToastUtil.show(getActivity(), R.string.lecture_is_uploadding_now, Toast.LENGTH_SHORT);
                break;
            }
            this.coursewareAct.stopPlaybackIfPlaying();
            this.coursewareAct.stopRecordingIfActive();
            Activity activity = this.getActivity();
            // The question comes from the tag set in createContentView, and it receives this
            // page's theme id before being sent.
            ExaminationQuestion question = (ExaminationQuestion) v.getTag();
            question.setThemeId(this.classNotePage.getThemeId());
            Intent intent = new Intent(activity, PracticeAnswerAct.class);
            ArrayList list = new ArrayList();
            // Existing student answers are copied into new UserAnswer objects with four fields,
            // and the screen opens with "is_analysis". Without answers it opens with "is_example".
            if (this.classNotePage.getStudentAnswers() != null && this.classNotePage.getStudentAnswers().size() > 0) {
                List<UserAnswer> studentAnswers = this.classNotePage.getStudentAnswers();
                for (UserAnswer tmpAnswer : studentAnswers) {
                    UserAnswer ua = new UserAnswer();
                    ua.setTextContent(tmpAnswer.getTextContent());
                    ua.setIsRight(tmpAnswer.getIsRight());
                    ua.setQuestionId(tmpAnswer.getQuestionId());
                    ua.setChildNumber(tmpAnswer.getChildNumber());
                    list.add(ua);
                }
                intent.putExtra("is_analysis", true);
            } else {
                intent.putExtra("is_example", true);
            }
            intent.putExtra("courseware_id", classNotePage.getClassNote().getClassNoteId());
            intent.putExtra("courseware_version_id", classNotePage.getClassNote().getVersionId());
            // Subject and student ids come from the note's first page, not from this one, so the
            // note must have at least one page.
            intent.putExtra("subject_id", classNotePage.getClassNote().getPages().get(0).getSubjectId());
            intent.putExtra("student_id", classNotePage.getClassNote().getPages().get(0).getStudentId());
            intent.putExtra("index_num", classNotePage.getPageNum());
            intent.putExtra("classroommessage", (Parcelable) question);
            intent.putParcelableArrayListExtra("extra_key_class_note_student_answer", list);
            intent.putExtra("view_all", true);
            // The practice screen's result returns under code 24, where returned answers replace
            // the page's student answers.
            this.startActivityForResult(intent, 24);

            break;
        case R.id.class_note_page_type_question_answer_knowledge:
            if (coursewareAct.getCoursewareData().getStatus() == 3) {
                break;
            }
            if(this.coursewareAct.isUploading()) {
                ToastUtil.show(getActivity(), R.string.lecture_is_uploadding_now, Toast.LENGTH_SHORT);
                break;
            }
            this.coursewareAct.stopPlaybackIfPlaying();
            this.coursewareAct.stopRecordingIfActive();
            // Type 5 tasks are the knowledge updates started in onActivityResult with wrong_id and
            // subject_id. While one for this page's wrong id and subject is still queued, only a
            // warning dialog appears and no selection screen opens.
            List<RequestTask> addKnowledgesAsks = taskManager.getTasks(5);
            if (addKnowledgesAsks != null && addKnowledgesAsks.size() > 0) {
                for (int i = 0; i < addKnowledgesAsks.size(); i++) {
                    Parameter param = addKnowledgesAsks.get(i).getRequestParames();
                    long wrongId = param.getLongParameter("wrong_id", 0);
                    int subject = param.getIntParameter("subject_id", 0);
                    if (this.classNotePage.getWrongId() == wrongId && this.classNotePage.getSubjectId() == subject) {
                        new AlertDialog.Builder(this.context).setTitle(R.string.warm_prompt_text).setMessage(R.string.knowledge_uncomplete_text).setPositiveButton(R.string.confirm_text, new CoursewareFragmentDismissClickListener(this)).create().show();
                        return;
                    }
                }
            }
            // The student user is built from the first page's student id and education phase, and
            // the screen also receives the subject and the currently attached ids.
            this.studentUser = new User();
            this.studentUser.setUserId(classNotePage.getClassNote().getPages().get(0).getStudentId());
            this.studentUser.setStudyStep(classNotePage.getClassNote().getPages().get(0).getEducationPhase());
            this.subjectId = classNotePage.getClassNote().getPages().get(0).getSubjectId();
            Intent knowledgeIntent = new Intent(this.coursewareAct, SelectKnowledgeActivity.class);
            knowledgeIntent.putExtra("subject_id", this.subjectId);
            knowledgeIntent.putExtra("student_user", (Parcelable) this.studentUser);
            knowledgeIntent.putExtra("knowledgeids", (Serializable) this.knowledgeIds);
            this.startActivityForResult(knowledgeIntent, REQUEST_CHOSE_KNOWLEDGES);
            break;
        case R.id.class_note_page_type_question_answer_iv:
            ErrorQuestionDetailsAct.openImagePager(coursewareAct, new String[]{(String) v.getTag()});
            break;

        case R.id.class_note_page_type_question_no_answer_ll:
            if (coursewareAct.getCoursewareData().getStatus() == 3) {
                break;
            }
            if(this.coursewareAct.isUploading()) {
                ToastUtil.show(getActivity(), R.string.lecture_is_uploadding_now, Toast.LENGTH_SHORT);
                break;
            }
            this.coursewareAct.stopPlaybackIfPlaying();
            this.coursewareAct.stopRecordingIfActive();
            // The path comes from the activity. createImageUri creates an empty file there, and
            // the camera is asked to write into it. A device without a camera app only logs the
            // exception.
            this.capturePath = this.coursewareAct.getImageCachePath();
            if (!StringUtils2.isEmpty(new String[]{this.capturePath})) {
                Uri uriPath = createImageUri(this.capturePath);
                if (uriPath != null) {
                    try {
                        Intent capture = new Intent("android.media.action.IMAGE_CAPTURE", null);
                        capture.putExtra(MediaStore.EXTRA_OUTPUT, uriPath);
                        this.startActivityForResult(capture, 101);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
        case R.id.class_note_page_type_add_similar_to_error_question:
            if (coursewareAct.getCoursewareData().getStatus() == 3) {
                break;
            }
            if(this.coursewareAct.isUploading()) {
                ToastUtil.show(getActivity(), R.string.lecture_is_uploadding_now, Toast.LENGTH_SHORT);
                break;
            }
            this.coursewareAct.stopPlaybackIfPlaying();
            this.coursewareAct.stopRecordingIfActive();
            this.coursewareAct.showProgressDialog(R.string.similar_add_to_error);
            // The progress dialog is shown first, and the runnable then does its work on a new
            // thread.
            new Thread(new CoursewareFragmentAnswerCheckRunnable(this)).start();
            break;
        case R.id.class_note_page_fragment_status_load_fail_ll:
            // Tapping the load-fail panel only resets the page status to loading and shows the
            // loading panel; this method does not start a reload itself.
            this.classNotePage.setPageStatus(1);
            this.noNetworkLayout.setVisibility(View.GONE);
            this.loadFailLayout.setVisibility(View.GONE);
            this.loadingLayout.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * Returns null when external storage is not mounted. Otherwise it creates missing parent
     * directories and an empty file, and returns a file URI even if createNewFile failed.
     */
    private static Uri createImageUri(String path) {
        Uri uri;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            uri = null;
        } else {
            File file = new File(path);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }

            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            uri = Uri.fromFile(file);
        }

        return uri;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
        case R.id.class_note_page_type_question_answer_iv:
            if (coursewareAct.getCoursewareData().getStatus() == 3) {
                break;
            }
            if(this.coursewareAct.isUploading()) {
                ToastUtil.show(getActivity(), R.string.lecture_is_uploadding_now, Toast.LENGTH_SHORT);
                break;
            }
            this.coursewareAct.stopPlaybackIfPlaying();
            this.coursewareAct.stopRecordingIfActive();
            if (!checkPendingUpload(true) && !answerDialogShown) {
                new AlertDialog.Builder(coursewareAct).setTitle(R.string.warm_prompt_text).setMessage(R.string.will_delete_select).setPositiveButton(R.string.confirm_text, new CoursewareFragmentDeleteClickListener(this)).setNegativeButton(R.string.cancel_text, new CoursewareFragmentEmptyClickListener(this)).create().show();
            }
            break;
        case R.id.class_note_page_type_question_sound:
            if (coursewareAct.getCoursewareData().getStatus() == 3) {
                break;
            }
            if(this.coursewareAct.isUploading()) {
                ToastUtil.show(getActivity(), R.string.lecture_is_uploadding_now, Toast.LENGTH_SHORT);
                break;
            }
            this.coursewareAct.stopPlaybackIfPlaying();
            this.coursewareAct.stopRecordingIfActive();
            if (!checkPendingUpload(false) && !soundDialogShown) {
                new AlertDialog.Builder(coursewareAct).setTitle(R.string.warm_prompt_text).setMessage(R.string.will_delete_select).setPositiveButton(R.string.confirm_text, new CoursewareFragmentDeleteSoundClickListener(this)).setNegativeButton(R.string.cancel_text, new CoursewareFragmentNoopClickListener(this)).create().show();
            }
            break;
        }

        return true;
    }

    /**
     * Looks through type 4 tasks for one whose courseware id, version, page number and file type
     * all match this page. file_type is compared with getPageTypeCode(isAnswer), the same value
     * buildUploadParams stores, so an answer upload started here is recognised. Missing parameters
     * count as 0, and non-numeric values throw NumberFormatException.
     */
    private boolean checkPendingUpload(boolean isAnswer) {
        List<RequestTask> uploadAsks = taskManager.getTasks(4);
        if (uploadAsks != null && uploadAsks.size() > 0) {
            for (int i = 0; i < uploadAsks.size(); i++) {
                HashMap<String, String> uplaodParams = uploadAsks.get(i).getStringsParams();
                String courseId = uplaodParams.get("courseware_id");
                String courseVersionId = uplaodParams.get("courseware_version_id");
                String indexNum = uplaodParams.get("index_num");
                String fileType = uplaodParams.get("file_type");
                long lcourseId = courseId == null ? 0 : Long.valueOf(courseId);
                long lcourseVersionId = courseVersionId == null ? 0 : Long.valueOf(courseVersionId);
                int lindexNum = indexNum == null ? 0 : Integer.valueOf(indexNum);
                int lfileType = fileType == null ? 0 : Integer.valueOf(fileType);
                ClassNote currentNote = classNotePage.getClassNote();
                if (currentNote.getClassNoteId() == lcourseId && currentNote.getVersionId() == lcourseVersionId && classNotePage.getPageNum() == lindexNum && classNotePage.getPageTypeCode(isAnswer) == lfileType) {
                    new AlertDialog.Builder(context).setTitle(R.string.warm_prompt_text).setMessage(R.string.picture_uncomplete_add_text).setPositiveButton(R.string.confirm_text, new CoursewareFragmentCloseClickListener(this)).create().show();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancelled camera, is ignored, and super
        // still runs at the end.
        if (resultCode != Activity.RESULT_OK) {
            // 未成功返回时不处理
        } else if (requestCode == 101) {
            // The camera wrote to capturePath, and the crop screen edits that same path, reporting
            // back under code 103.
            Intent intent = new Intent(this.context, ImageCropAndRotateAct.class);
            intent.putExtra(
                    "extra_key_image_path",
                    this.capturePath);
            this.startActivityForResult(intent, 103);
        } else if (requestCode == 103) {
            // The cropped picture is shown from the local path and recorded on the page at once,
            // before any upload finishes.
            this.noAnswerLayout.setVisibility(View.GONE);
            this.answerImage.setVisibility(View.VISIBLE);
            this.answerImage.setTag(this.capturePath);
            this.classNotePage.setAnswerPicUrl(capturePath);
            this.imageLoader.displayImage(this.answerImage, this.capturePath, R.drawable.load_fail_icon, R.drawable.load_fail_icon);
            // Upload parameters identify the page, plus the new file path and an empty deletion
            // list. The upload callback is registered before the type 4 service task starts.
            HashMap<String, String> uploadParams = buildUploadParams(true);
            uploadParams.put("file_path_add", this.capturePath);
            uploadParams.put("file_ids_del", "");

            coursewareAct.registerUploadCallback();
            Intent imageIntent = new Intent(coursewareAct, UploadService.class);
            imageIntent.putExtra("extra_task_type", 4);
            imageIntent.putExtra("extra_strings_params", uploadParams);
            coursewareAct.startService(imageIntent);

            // On a type 32 page with no knowledge names yet, the selection opens automatically.
            // performClick goes through onClick and its guards, so it does nothing while an upload
            // is in progress.
            if ((Integer.valueOf(this.classNotePage.getPageType().split(",")[0])) == 32
                    && StringUtils2.isEmpty(this.classNotePage.getAllkenNames())) {
                this.answerKnowledgeText.performClick();
            }

        } else if (requestCode == REQUEST_CHOSE_KNOWLEDGES) {
            // Acts only when the selection screen reports that it saved. Names and ids are
            // deduplicated in separate HashSets and joined with commas, then the trailing comma is
            // cut off; for example, "A,B," becomes "A,B".
            boolean isFinish = data.getBooleanExtra("isSaveSelectKnowledge", false);
            if (isFinish) {
                this.selectedKnowledges = (List<Knowledge>) data.getSerializableExtra("currentSelectedKnowledges");
                StringBuffer nameBuffer = new StringBuffer();
                StringBuffer idBuffer = new StringBuffer();
                List<Long> idList = new ArrayList<Long>();
                List<String> nameList = new ArrayList<String>();

                HashSet<Long> iset = new HashSet<Long>();
                HashSet<String> nameset = new HashSet<String>();

                if (this.selectedKnowledges != null && this.selectedKnowledges.size() > 0) {
                    for (Knowledge tmpKnowledge : this.selectedKnowledges) {
                        iset.add(tmpKnowledge.getKnowledgeId());
                        nameset.add(tmpKnowledge.getKnowledgeName());
                    }
                    for (String name : nameset) {
                        nameBuffer.append(name + ",");
                        nameList.add(name);
                    }
                    for (long ids : iset) {
                        idBuffer.append(ids + ",");
                        idList.add(ids);
                    }
                    String knowledgeNamesStr = nameBuffer.substring(0, nameBuffer.lastIndexOf(","));
                    knowledgeNamesStr.replace(",", " ,");
                    this.showKnowledgeName(knowledgeNamesStr);
                    this.knowledgeIdsStr = idBuffer.substring(0, idBuffer.lastIndexOf(","));
                    this.knowledgeIds.clear();
                    this.knowledgeIds.addAll(idList);
                    this.classNotePage.setAllkenNames(knowledgeNamesStr);
                    this.classNotePage.setAllkenIds(this.knowledgeIdsStr);

                } else {
                    //清空选中知识点
                    this.knowledgeIdsStr = null;
                    this.selectedKnowledges.clear();
                    this.knowledgeIds.clear();
                    this.classNotePage.setAllkenNames(null);
                    this.classNotePage.setAllkenIds(null);
                    this.showKnowledgeName(this.context.getString(R.string.please_chose_text));
                }

                // The sync callback is registered, then a type 5 task sends the page's stored ids
                // and names. After a clear, those are null.
                coursewareAct.registerSyncCallback();
                Intent updateIntent = new Intent(coursewareAct, UploadService.class);
                ClassNote currentNote = classNotePage.getClassNote();
                updateIntent.putExtra("extra_task_type", 5);
                updateIntent.putExtra("courseware_id", currentNote.getClassNoteId());
                updateIntent.putExtra("courseware_version_id", currentNote.getVersionId());
                updateIntent.putExtra("wrong_id", classNotePage.getWrongId());
                updateIntent.putExtra("subject_id", classNotePage.getSubjectId());
                updateIntent.putExtra("extra_knowledge_Ids_Str", classNotePage.getAllkenIds());
                updateIntent.putExtra("extra_knowledge_names_str", classNotePage.getAllkenNames());
                coursewareAct.startService(updateIntent);

            }
        } else if (requestCode == 24) {
            ArrayList<UserAnswer> answers = data.getParcelableArrayListExtra("extra_key_class_note_student_answer");

            // Only a non-empty returned list replaces the page's answers, so an empty return keeps
            // the old ones.
            if (answers != null && answers.size() > 0) {
                this.classNotePage.setStudentAnswers(answers);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every value is stored as a string. checkPendingUpload reads back courseware_id,
     * courseware_version_id, index_num and file_type from queued tasks, so these keys and formats
     * must stay in step. isAnswer selects which page type code goes into file_type.
     */
    public final HashMap<String, String> buildUploadParams(boolean isAnswer) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        ClassNote currentNote = this.classNotePage.getClassNote();
        ThreeMinuteClassroomForTeacherApplication app = ThreeMinuteClassroomForTeacherApplication.getInstance();
        hashMap.put("user_id", String.valueOf(app.getCurrentUserId()));
        hashMap.put("origin_terminal", String.valueOf(app.getOriginTerminal()));
        hashMap.put("courseware_id", String.valueOf(currentNote.getClassNoteId()));
        hashMap.put("courseware_version_id", String.valueOf(currentNote.getVersionId()));
        hashMap.put("index_num", String.valueOf(this.classNotePage.getPageNum()));
        hashMap.put("wrong_id", String.valueOf(this.classNotePage.getWrongId()));
        hashMap.put("theme_id", String.valueOf(this.classNotePage.getThemeId()));
        hashMap.put("file_type", String.valueOf(this.classNotePage.getPageTypeCode(isAnswer)));
        return hashMap;
    }
}
