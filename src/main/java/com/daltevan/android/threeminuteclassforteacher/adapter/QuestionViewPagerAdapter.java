/*
 * Builds one ViewPager page per examination question and rebinds its content each time the page is
 * instantiated. A page uses one of two inflated layouts, chosen by usesDoubleLayout. The first
 * time a position is shown its view tree is built and cached in itemViews with an ItemViews holder
 * as its tag; later instantiations reuse that tree and refill it. Binding reads shared adapter
 * state at that moment: analysisMode, reviewed, answerMode, hideAnswers, pageType, userAnswers,
 * selectedId and footerView. getItemPosition returns POSITION_NONE, so notifyDataSetChanged
 * re-instantiates every live page and picks up changed state. The listener classes get the adapter
 * itself and reach private fields through the static accessors, and they call back into public
 * methods such as onOptionClicked and updateIndicator.
 */
package com.daltevan.android.threeminuteclassforteacher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daltevan.android.common.activity.ImagePagerActivity;
import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.UserAnswer;
import com.daltevan.android.common.widget.AutoWrapLayout;
import com.daltevan.android.common.widget.MyProgressBar;
import com.daltevan.android.threeminuteclassforteacher.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppConstants;
import unnamed.ImageLoader;
import unnamed.LoaderHolder;
import unnamed.Logger;
import unnamed.HtmlTagHandler;
import unnamed.HtmlFormatter;
import unnamed.HtmlImageSpanFactory;
import unnamed.StringUtils2;
import unnamed.ViewUtil;
import unnamed.PreviousChildClickListener;
import unnamed.NextChildClickListener;
import unnamed.AnswerTextWatcher;
import unnamed.QuestionSelectClickListener;
import unnamed.AnalysisToggleClickListener;
import unnamed.LongPressSelectListener;
import unnamed.OptionClickListener;
import unnamed.AnswerRemoveClickListener;
import unnamed.ReselectClickListener;
import unnamed.OnQuestionSelectListener;
import unnamed.ItemViews;
import unnamed.SelectOptionTask;
import unnamed.CheckStateTask;
import unnamed.QuestionSelectionCallback;

/**
 * Pages and sub-layouts are inflated with a null root and attached later with explicit layout
 * params, which is the pattern this suppression covers.
 */
@SuppressLint("InflateParams")
public class QuestionViewPagerAdapter extends PagerAdapter {

  private Context context;
  private ArrayList<ExaminationQuestion> questions;
  private LayoutInflater inflater;
  /**
   * Page roots keyed by pager position. destroyItem only detaches a root from the container, so an
   * entry stays here and is reused the next time that position is instantiated.
   */
  private SparseArray<LinearLayout> itemViews = new SparseArray<>();
  private boolean analysisMode = false;
  /**
   * Read together with analysisMode: when analysis is on and reviewed is false, pictures come from
   * the answer's stored image URLs rather than from prefixed paths.
   */
  private boolean reviewed = false;
  /**
   * Within this class only setStudentAnswerMode changes the value, to 1; the value 2 is only read,
   * when choosing the placeholder for a blank objective answer.
   */
  private int answerMode = 0;  // 0: 我的答案 1: 学生答案 2: 无答案时显示暂无答案
  /**
   * Upper limit on the number of answer thumbnails bindAnswerPictures draws for one answer.
   */
  private int maxPictureCount = 2;
  /**
   * Loaded from resources in the constructor. highlightRightAnswer uses its length as the boundary
   * between the black prefix and the grey answer.
   */
  private String rightAnswerPrefix = "";

  /**
   * When set, the point for a question is updated after its options are bound and after each
   * option click, except on page type 103.
   */
  private MyProgressBar progressBar;
  /**
   * When non-null, applied to each option TextView as it is created in bindOptionSelectors.
   */
  private Typeface typeface;
  private ImageLoader pictureLoader;
  /**
   * Emptied by clearSubjectiveViews; on emptying, every EditText in this list is hidden and every
   * TextView in textViews is shown.
   */
  public ArrayList<EditText> editTexts = new ArrayList<>();
  public ArrayList<TextView> textViews = new ArrayList<>();
  public Set<Long> selectedIds = new HashSet<>();
  /**
   * Answers keyed by question id. The bind methods look entries up by ExaminationQuestion.getId().
   */
  public Map<Long, UserAnswer> userAnswers;
  /**
   * Integer.MAX_VALUE marks no override; the subject text then uses 18sp, and optionTextSize works
   * the same way for option text.
   */
  private int subjectTextSize = Integer.MAX_VALUE;
  private int optionTextSize = Integer.MAX_VALUE;

  /**
   * Overwritten for each picture bound by bindAnswerPictures, so after a bind it holds the delete
   * icon of the last picture drawn.
   */
  private View deleteView;   // 记录当前被选中的删除对象view
  /**
   * Compared with each answered question's id in bindAnswerPictures; a match makes that question's
   * delete icons visible.
   */
  private long selectedId = -1;     // 记录当前被选中的question_id


  public OnQuestionSelectListener questionListener;

  public QuestionSelectionCallback answerListener;

  private View footerView;

  /**
   * 1 hides the "my/student answer" hint and the objective answer text; 0 shows them.
   */
  private int hideAnswers = 0;

  /**
   * Only raises the flag to 1 and returns the new value. Pages already built keep their views
   * until they are rebound.
   */
  public final int enableHideAnswers(){
    hideAnswers = 1;
    return hideAnswers;
  }

  /**
   * Compared against the values 101 to 105 to pick layout margins, which answer parts are shown,
   * image URL prefixes and whether pictures can be deleted.
   */
  private int pageType;

  public static void doNothing() {
  }

  /**
   * Static accessors give the listener classes access to private state. This setter returns the
   * stored id so a caller can use it inline.
   */
  public static long setSelectedId(QuestionViewPagerAdapter adapter, long id) {
    adapter.selectedId = id;
    return id;
  }

  public static Context getContext(QuestionViewPagerAdapter adapter) {
    return adapter.context;
  }

  public static boolean getAnalysisMode(QuestionViewPagerAdapter adapter) {
    return adapter.analysisMode;
  }

  public static long getSelectedId(QuestionViewPagerAdapter adapter) {
    return adapter.selectedId;
  }

  public static View getDeleteView(QuestionViewPagerAdapter adapter) {
    return adapter.deleteView;
  }

  public static int getMaxPictureCount(QuestionViewPagerAdapter adapter) {
    return adapter.maxPictureCount;
  }

  /**
   * Leaves context, questions, inflater and pictureLoader null.
   */
  public QuestionViewPagerAdapter() {}

  /**
   * The cast requires papers to be an ArrayList, or a ClassCastException is thrown. clone() copies
   * the list but not the question objects, so selections made on a question are visible to the
   * caller's list too.
   */
  public QuestionViewPagerAdapter(Context c, List<ExaminationQuestion> papers, boolean analysis, int type) {
    context = c;
    questions = (ArrayList<ExaminationQuestion>) ((ArrayList<ExaminationQuestion>) papers).clone();
    analysisMode = analysis;
    pageType = type;
    rightAnswerPrefix = context.getResources().getString(R.string.question_right_answer_str);

    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    pictureLoader = ImageLoader.getInstance(context);
  }

  @Override
  public int getCount() {
    return questions.size();
  }

  /**
   * instantiateItem returns the page root itself as the key object, so identity is the right test.
   */
  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public void finishUpdate(ViewGroup container) {
    super.finishUpdate(container);
  }

  public final void setUserAnswers(Map<Long, UserAnswer> answers) {
    userAnswers = answers;
  }

  public final void setFooterView(View view) {
    footerView = view;
  }

  public final Set<Long> getSelectedIds() {
    return selectedIds;
  }

  public final void setAnalysisMode() {
    analysisMode = true;
  }

  public final boolean isAnalysisMode() {
    return analysisMode;
  }

  public final void setReviewed() {
    reviewed = true;
  }

  public final void setStudentAnswerMode() {
    answerMode = 1;
  }

  public final void setListeners(OnQuestionSelectListener questionSelectListener, QuestionSelectionCallback callback) {
    questionListener = questionSelectListener;
    answerListener = callback;
  }

  /**
   * Returning POSITION_NONE makes ViewPager destroy and re-instantiate every live page on
   * notifyDataSetChanged; with the itemViews cache this means a rebind, not a rebuild.
   */
  @Override
  public int getItemPosition(Object object) {
    return PagerAdapter.POSITION_NONE;
  }

  @Override
  public void destroyItem(final ViewGroup container, final int position, final Object object) {
    container.removeView(itemViews.get(position));
  }

  /**
   * Clears the image loader's cache only when both the holder and its cache exist, so calling it
   * before any load does nothing.
   */
  public final void clearPictureCache() {
    ImageLoader loader = pictureLoader;
    if (loader.holder != null) {
      LoaderHolder holder = loader.holder;
      if (holder.cache != null) {
        holder.cache.clear();
      }
    }
  }

  /**
   * Returns the cached or newly built page root for the question at position, after filling it
   * with that question's content. The build step runs once per position; the binding below runs on
   * every instantiation.
   */
  @Override
  public Object instantiateItem(final ViewGroup container, final int position) {
    Logger.debug(getClass(), "当前的postion是 : " + position);
    ExaminationQuestion question = questions.get(position);
    final int questionType = question.getType();

    // A non-null entry means this position was built before, and its ItemViews holder is recovered
    // from the tag.
    LinearLayout layout = itemViews.get(position);
    ItemViews viewHolder;

    if (layout == null) {
      viewHolder = new ItemViews(this);
      layout = new LinearLayout(context);
      layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
      layout.setOrientation(LinearLayout.VERTICAL);

      viewHolder.subjectText = new TextView(context);
      viewHolder.secondaryText = new TextView(context);
      viewHolder.secondaryText.setTextSize(16f);
      viewHolder.secondaryText.setTextColor(0xff2c8529);

      // Double layout: subject, pictures, divider, a child list, the analysis toggle and an
      // optional footer inside a scroll view, with the answer bar found in the inflated layout.
      if (usesDoubleLayout(question)) {
        viewHolder.pictureLayout = (LinearLayout) inflater.inflate(R.layout.question_class_stu_pic_layout, null);
        LinearLayout viewPagerLayout = (LinearLayout) inflater.inflate(R.layout.question_view_pager_adapter_question_double_layout, null);
        ScrollView doubleModeScrollView = (ScrollView) viewPagerLayout.findViewById(R.id.question_view_pager_adapter_question_double_scrollview);

        // One dimension is used for horizontal padding and for the vertical margins around the
        // divider and the analysis toggle.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.error_records_list_item_padding);
        viewHolder.subjectText.setPadding(padding, 0, padding, 0);
        viewHolder.subjectText.setTextColor(context.getResources().getColor(R.color.black));
        viewHolder.subjectText.setTextSize(subjectTextSize == Integer.MAX_VALUE ? 18 : subjectTextSize);

        LinearLayout verticalLayout = new LinearLayout(context);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        verticalLayout.addView(viewHolder.subjectText);
        verticalLayout.addView(viewHolder.pictureLayout);

        View split = new View(context);
        split.setBackgroundColor(context.getResources().getColor(R.color.gray_dddddd));
        // A height of 1 pixel makes this view a horizontal divider line.
        LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        splitParams.topMargin = padding;
        splitParams.bottomMargin = padding;
        verticalLayout.addView(split, splitParams);

        viewHolder.childLayout = new LinearLayout(context);
        viewHolder.childLayout.setPadding(padding, 0, padding, 0);
        viewHolder.childLayout.setOrientation(LinearLayout.VERTICAL);
        verticalLayout.addView(viewHolder.childLayout);
        // bindAnalysisLookup creates analysisLookupLayout, so it must run before the addView
        // below, which would otherwise add a null view.
        bindAnalysisLookup(viewHolder, question);
        LinearLayout.LayoutParams analysisLookupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        analysisLookupParams.topMargin = padding;
        analysisLookupParams.bottomMargin = padding;
        verticalLayout.addView(viewHolder.analysisLookupLayout, analysisLookupParams);

        // An Android view can have only one parent, so the single footerView instance can be
        // attached to one page at a time.
        if (null != footerView) {
          LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          footerParams.leftMargin = padding;
          footerParams.rightMargin = padding;
          verticalLayout.addView(footerView, footerParams);
        }

        doubleModeScrollView.addView(verticalLayout);

        viewHolder.bottomLayout = (LinearLayout) viewPagerLayout.findViewById(R.id.question_view_pager_adapter_question_double_linearlayout);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        p.topMargin = 5;
        layout.addView(viewPagerLayout, p);
      } else {
        // Single layout: subject, options, pictures, divider, answer area, analysis toggle and
        // optional footer, in that vertical order.
        viewHolder.pictureLayout = (LinearLayout) inflater.inflate(R.layout.question_class_stu_pic_layout, null);
        LinearLayout viewPagerLayout = (LinearLayout) inflater.inflate(R.layout.question_view_pager_adapter_question_single_layout, null);

        int padding = context.getResources().getDimensionPixelSize(R.dimen.error_records_list_item_padding);
        ScrollView singleModeScrollView = (ScrollView) viewPagerLayout.findViewById(R.id.question_view_pager_adapter_question_single_scrollview);
        LinearLayout verticalLayout = new LinearLayout(context);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);

        viewHolder.optionLayout = new LinearLayout(context);
        viewHolder.optionLayout.setOrientation(LinearLayout.VERTICAL);
        viewHolder.subjectText.setTextColor(context.getResources().getColor(R.color.black));
        viewHolder.subjectText.setTextSize(subjectTextSize == Integer.MAX_VALUE ? 18 : subjectTextSize);
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pp.leftMargin = padding;
        pp.rightMargin = padding;
        verticalLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        viewHolder.optionLayout.setLayoutParams(pp);
        // The same params object gives the option list, the subject and the scroll child equal
        // side margins.
        viewHolder.subjectText.setLayoutParams(pp);

        viewHolder.answerLayout = new LinearLayout(context);
        viewHolder.answerLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewHolder.answerLayout.setLayoutParams(p2);
        viewHolder.answerLayout.setPadding(padding, 0, padding, 0);

        bindAnalysisLookup(viewHolder, question);

        verticalLayout.addView(viewHolder.subjectText);
        verticalLayout.addView(viewHolder.optionLayout);
        verticalLayout.addView(viewHolder.pictureLayout);
        View split = new View(context);
        split.setBackgroundColor(context.getResources().getColor(R.color.gray_dddddd));
        LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        splitParams.topMargin = padding;
        splitParams.bottomMargin = padding;
        verticalLayout.addView(split, splitParams);
        verticalLayout.addView(viewHolder.answerLayout);
        LinearLayout.LayoutParams analysisLookupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        analysisLookupParams.topMargin = padding;
        analysisLookupParams.bottomMargin = padding;
        verticalLayout.addView(viewHolder.analysisLookupLayout, analysisLookupParams);

        if (null != footerView) {
          LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          footerParams.leftMargin = padding;
          footerParams.rightMargin = padding;
          verticalLayout.addView(footerView, footerParams);
        }

        singleModeScrollView.addView(verticalLayout, pp);
        viewHolder.bottomLayout = (LinearLayout) viewPagerLayout.findViewById(R.id.question_view_pager_adapter_question_single_linearlayout);
        LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(viewPagerLayout, p3);
      }
      // The tag lets the reuse path at the top of this method find the holder again without
      // searching the view tree.
      layout.setTag(viewHolder);
      itemViews.put(position, layout);
    } else {
      viewHolder = (ItemViews) layout.getTag();
    }

    // The subject is built as HTML: the question content, then each child's content and option
    // lines, separated by <br>.
    StringBuffer sb = new StringBuffer(question.getContent());
    // The picture area is hidden on every bind, including rebinds of cached pages.
    viewHolder.pictureLayout.setVisibility(View.GONE);
    int count = question.getChildCount();
    if (count > 0) {
      ArrayList<ExaminationQuestion> list = question.getChildren();
      // Child numbering starts at 1 and is only written when there are at least two children. For
      // children "x" and "y" the text gains "<br>1.x<br>2.y"; a single child "x" adds "<br>x".
      int qid = 1;
      for (ExaminationQuestion child : list) {
        String str = child.getContent();
        if (!StringUtils2.isBlank(str)) {
          if (count == 1) {
            sb.append("<br>" + str);
          } else {
            sb.append("<br>" + qid + "." + str);
          }
        } else if (question.getType() == 14
            && question.getAnswerType() == 1 && !StringUtils2.isBlank(child.getOptionsText())) {
          // A child with blank content under a type 14 question with answer type 1 still gets a
          // numbered heading, built from a format string with qid, when it has option text.
          String title = String.format((String) context.getText(R.string.theme_title_text), qid);
          sb.append("<br>" + title + ":");
        }

        // qid advances even for children that added nothing, so numbers keep matching child
        // positions.
        appendOptionText(sb, child);
        qid++;
      }
    }

    String strText = sb.toString();
    viewHolder.subjectText.setText(HtmlFormatter.fromHtml(strText, HtmlImageSpanFactory.create(viewHolder.subjectText, strText, R.drawable.download_image_error_break), new HtmlTagHandler(), 0));
    // The child list is rebuilt on every bind: objective children get answer summaries, other
    // children get subjective blocks, and a question without children is shown as its own
    // subjective block.
    if (usesDoubleLayout(question)) {
      viewHolder.childLayout.removeAllViews();

      ArrayList<ExaminationQuestion> list = question.getChildren();
      if (null != list && list.size() > 0) {
        // Resets the tracked EditText and TextView lists before child blocks are inflated again.
        clearSubjectiveViews();
        for (ExaminationQuestion child : list) {
          if (child.isObjective()) {
            bindObjectiveChild(viewHolder.childLayout, child);
          } else {
            bindSubjectiveChild(viewHolder.childLayout, child);
          }
        }
      } else {
        bindSubjectiveChild(viewHolder.childLayout, question);
      }
    } else if (question.getAnswerType() == 3 ||
        questionType == 1 ||
        questionType == 2 ||
        questionType == 13) {

      // This branch covers answer type 3 and question types 1, 2 and 13 in the single layout.
      // Options are rebuilt only when option text is present; otherwise the option list is hidden.
      if (!StringUtils2.isEmpty(new String[]{question.getOptionsText()})) {
        viewHolder.optionLayout.removeAllViews();
        bindOptionSelectors(question, viewHolder.optionViews, viewHolder.optionLayout, position);
        viewHolder.optionLayout.setVisibility(View.VISIBLE);
      } else {
        viewHolder.optionLayout.setVisibility(View.GONE);
      }

      // In analysis mode the answer area is refilled with a centred hint and an objective summary
      // of the answer and the right answer.
      if (analysisMode) {
        viewHolder.answerLayout.removeAllViews();
        TextView answerHint = new TextView(context);
        answerHint.setGravity(Gravity.CENTER);
        answerHint.setTextColor(context.getResources().getColor(R.color.black));
        answerHint.setTextSize(17f);
        // answerMode 0 picks the "my answer" string; any other value picks the "student answer"
        // string.
        answerHint.setText(answerMode == 0 ? R.string.question_my_answer_str : R.string.question_student_answer_str);
        LinearLayout.LayoutParams answerHintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        answerHintParams.topMargin = 10;
        answerHintParams.bottomMargin = 10;
        if (hideAnswers == 1) answerHint.setVisibility(View.GONE);
        viewHolder.answerLayout.addView(answerHint, answerHintParams);
        bindObjectiveChild(viewHolder.answerLayout, question);
      }
    } else {
      // Any other single-layout question is treated as subjective: options are hidden and the
      // answer area gets a subjective block.
      if (null != viewHolder.optionLayout) {
        viewHolder.answerLayout.removeAllViews();
        viewHolder.optionLayout.setVisibility(View.GONE);
        bindSubjectiveChild(viewHolder.answerLayout, question);
      }
    }

    Logger.info(getClass(), "isAnalysis = " + analysisMode);
    // Analysis shows the analysis toggle and the child list and hides the answer bar; answering
    // mode does the reverse.
    if (analysisMode) {
      viewHolder.analysisLookupLayout.setVisibility(View.VISIBLE);
      viewHolder.bottomLayout.setVisibility(View.GONE);
      if (null != viewHolder.childLayout) {
        viewHolder.childLayout.setVisibility(View.VISIBLE);
      }
    } else {
      // Answering mode: the bottom bar is shown and filled either for this question directly or,
      // when it has child questions, for one child at a time with previous and next arrows.
      if (null != viewHolder.childLayout) {
        viewHolder.childLayout.setVisibility(View.GONE);
      }
      viewHolder.analysisLookupLayout.setVisibility(View.GONE);
      viewHolder.bottomLayout.setVisibility(View.VISIBLE);
      LinearLayout bottomLayer = (LinearLayout) viewHolder.bottomLayout.findViewById(R.id.question_view_pager_adapter_question_bottom_layer);
      TextView bottomTv = (TextView) viewHolder.bottomLayout.findViewById(R.id.question_view_pager_adapter_question_bottom_tv);
      ImageView preImageView = (ImageView) viewHolder.bottomLayout.findViewById(R.id.pre_image_button_iv);
      ImageView nextImageView = (ImageView) viewHolder.bottomLayout.findViewById(R.id.next_image_button_iv);

      final boolean hasExtra = question.hasChildQuestions();
      // Without child questions the indicator and arrows are hidden, and the bar gets either
      // option buttons or a text and photo input.
      if (!hasExtra) {
        bottomTv.setVisibility(View.GONE);
        preImageView.setVisibility(View.GONE);
        nextImageView.setVisibility(View.GONE);
        if (question.isObjective()) {
          Logger.info(getClass(), "客观题 = 客观题");
          bindObjectiveOptions(question, bottomLayer);
        } else {
          bindTextAnswer(question, bottomLayer);
        }
      } else {
        // The arrows' parent carries an Integer tag; it is set to 0 only when absent, so any value
        // already stored there is kept on rebind.
        bottomTv.setVisibility(View.VISIBLE);
        preImageView.setVisibility(View.VISIBLE);
        nextImageView.setVisibility(View.VISIBLE);
        Integer integer = (Integer) ((View) preImageView.getParent()).getTag();
        if (null == integer) {
          ((View) preImageView.getParent()).setTag(0);
        }
        final LinearLayout finalBottomLayer = bottomLayer;
        final TextView finalBottomTv = bottomTv;
        final ArrayList<ExaminationQuestion> questionList = question.getChildren();
        preImageView.setOnClickListener(new PreviousChildClickListener(this, questionList, finalBottomLayer, finalBottomTv, hasExtra));
        nextImageView.setOnClickListener(new NextChildClickListener(this, questionList, finalBottomLayer, finalBottomTv, hasExtra));
        // The bar always starts on the first child here, whatever index is held in the arrows'
        // parent tag.
        updateIndicator(finalBottomLayer, finalBottomTv, questionList, questionList.get(0));
      }
    }
    ViewUtil.refresh(layout);
    View currentView = layout;
    // Index 0 inserts the page at the front of the container's children.
    container.addView(currentView, 0);
    return currentView;
  }

  /**
   * Replaces the contents of the given bar with a text answer field, a camera button and the
   * answer's pictures. The text comes from the question; the pictures come from userAnswers.
   */
  private void bindTextAnswer(ExaminationQuestion question, LinearLayout verticalViewPagerLayout) {
    verticalViewPagerLayout.setVisibility(View.VISIBLE);
    verticalViewPagerLayout.removeAllViews();
    UserAnswer userAnswer = null;
    if (null != userAnswers) {
      userAnswer = userAnswers.get(question.getId());
    }
    // Inflating with a root attaches the layout and returns the root, so the new layout is taken
    // back as the root's last child.
    inflater.inflate(R.layout.question_view_pager_adapter_question_child_subjective_bottom_text_answer_layout, verticalViewPagerLayout);
    LinearLayout linearLayout = (LinearLayout) verticalViewPagerLayout.getChildAt(verticalViewPagerLayout.getChildCount() - 1);

    linearLayout.setVisibility(View.VISIBLE);

    // 底部处理 文字、拍照功能
    final EditText contentEt = (EditText) linearLayout.findViewById(R.id.child_question_edit_et);
    // The watcher is attached to a freshly inflated EditText, since the bar was emptied above, so
    // watchers do not pile up across rebinds.
    contentEt.addTextChangedListener(new AnswerTextWatcher(this, question));

    if (!StringUtils2.isEmpty(new Object[]{question})) {
      contentEt.setText(question.getUserAnswer());
      contentEt.setSelection(question.getUserAnswer().length());
    }

    ImageView pictureIv = (ImageView) linearLayout.findViewById(R.id.child_question_camera_iv);
    pictureIv.setOnClickListener(new QuestionSelectClickListener(this, question));

    // The picture row is found two levels above the bar, which ties this code to the nesting in
    // the bottom layout resource.
    LinearLayout pictureLayout = (LinearLayout) ((View) ((LinearLayout) verticalViewPagerLayout.getParent()).getParent())
        .findViewById(R.id.question_view_pager_adapter_question_bottom_picture_ll);

    // Cleared on every bind; pictures are drawn only when the answer has at least one local image
    // path.
    pictureLayout.removeAllViews();
    if (null != userAnswer && null != userAnswer.getImagePaths() && userAnswer.getImagePaths().size() > 0) {
      bindAnswerPictures(userAnswer.getImagePaths(), pictureLayout, question);
    }
  }

  /**
   * Shows "current of last" for a child and binds the bar for it. The last number is the first
   * child's number plus the child count minus 1; children numbered 3, 4 and 5 give last = 3 + 3 -
   * 1 = 5. This only matches when child numbers run without gaps.
   */
  public final void updateIndicator(final LinearLayout bottomLayer,
                                    final TextView textView,
                                    ArrayList<ExaminationQuestion> questionList,
                                    final ExaminationQuestion question) {
    String text = context.getString(R.string.question_child_indecator_text, question.getNumber(), questionList.get(0).getNumber() + questionList.size() - 1);
    textView.setText(text);
    if (question.isObjective()) {
      bindObjectiveOptions(question, bottomLayer);
    } else {
      bindTextAnswer(question, bottomLayer);
    }
  }

  /**
   * Draws one equal-width cell per option with a button and a letter label. The button is a radio
   * button when the right answer has one character, such as "A", and a check box when it has more,
   * such as "AC".
   */
  private void bindObjectiveOptions(final ExaminationQuestion question, LinearLayout layout) {
    layout.setVisibility(View.VISIBLE);
    layout.removeAllViews();
    ArrayList<CompoundButton> buttonViews = new ArrayList<>();
    int length = question.getOptionCount();
    for (int index = 0; index < length; index++) {
      LinearLayout questionLinearlayout = new LinearLayout(context);
      questionLinearlayout.setOrientation(LinearLayout.HORIZONTAL);
      questionLinearlayout.setGravity(Gravity.CENTER);
      TextView optionEngText = new TextView(context);
      optionEngText.setPadding(2, 0, 0, 0);
      optionEngText.setTextSize(21f);
      optionEngText.setTextColor(context.getResources().getColor(R.color.black));
      // Adding the index to 0x41 gives the letter: index 0 gives 'A', 2 gives 'C'.
      optionEngText.setText((char) (0x41 + index) + " ");
      CompoundButton compoundButton;
      question.getType();
      String result = question.getRightAnswer();

      // With no right answer the option is skipped by continue, so such a question gets an empty
      // bar.
      if (null != result && !"".equals(result)) {
        if (result.length() == 1) {
          compoundButton = new RadioButton(context);
          compoundButton.setButtonDrawable(R.drawable.question_view_pager_adapter_radio_bg);
        } else {
          compoundButton = new CheckBox(context);
          compoundButton.setButtonDrawable(R.drawable.question_view_pager_adapter_checkbox_bg);
        }
      } else {
        Logger.info(getClass(), "server data error, the objective question has not got result");
        compoundButton = null;
        continue;
      }

      compoundButton.setWidth((int) context.getResources().getDimension(R.dimen.answer_objective_bottom_btn_width_from_common));
      compoundButton.setHeight((int) context.getResources().getDimension(R.dimen.answer_objective_bottom_btn_width_from_common));
      if (question.isOptionSelected(index)) {
        compoundButton.setChecked(true);
      }
      // The button cannot toggle itself; every click goes through CheckStateTask so the model and
      // the buttons stay in step.
      compoundButton.setClickable(false);
      compoundButton.setTag((char) (0x41 + index));
      buttonViews.add(compoundButton);
      questionLinearlayout.addView(compoundButton);
      questionLinearlayout.addView(optionEngText);
      LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
      param.weight = 1;

      layout.addView(questionLinearlayout, param);

      // Each task gets the same buttonViews list, which is still growing, so once the loop ends
      // every task sees all the buttons.
      CheckStateTask selectOptionClick = new CheckStateTask(this, index, question, buttonViews);
      optionEngText.setOnClickListener(selectOptionClick);
      compoundButton.setOnClickListener(selectOptionClick);
      questionLinearlayout.setOnTouchListener(selectOptionClick);
    }
  }

  /**
   * Adds option lines only for question types 1, 2 and 3, checking indices 0 to 4 and skipping
   * blank options. Option 1 "cat" appends "<br>B . cat".
   */
  private static void appendOptionText(StringBuffer sb, ExaminationQuestion question) {
    if (question.getType() == 1 || question.getType() == 2 || question.getType() == 3) {
      for (int index = 0; index < 5; index++) {
        String text = question.getOption(index);
        if (!StringUtils2.isBlank(text)) {
          sb.append("<br>" + optionLabel(index) + text);
        }
      }
    }
  }

  /**
   * Creates a new toggle layout on each call. instantiateItem only calls it while building a page,
   * so each page keeps one toggle.
   */
  private void bindAnalysisLookup(final ItemViews itemViews, final ExaminationQuestion question) {
    itemViews.analysisLookupLayout = (LinearLayout) inflater.inflate(R.layout.analysis_lookup_answer_layout, null);
    itemViews.analysisLookupLayout.setOnClickListener(new AnalysisToggleClickListener(this, question));
  }

  /**
   * Appends an objective summary block to the given layout: number, answer text, right or wrong
   * icon and the highlighted right answer. pageType and answerMode decide which parts show and
   * which placeholder is used.
   */
  private void bindObjectiveChild(LinearLayout verticalViewPagerLayout, final ExaminationQuestion question) {
    inflater.inflate(R.layout.question_view_pager_adapter_question_child_objective_layout, verticalViewPagerLayout);
    LinearLayout linearLayout = (LinearLayout) verticalViewPagerLayout.getChildAt(verticalViewPagerLayout.getChildCount() - 1);
    TextView qidText = (TextView) linearLayout.findViewById(R.id.question_child_qid);
    ImageView stateIconIv = (ImageView) linearLayout.findViewById(R.id.question_child_state);
    TextView answerTv = (TextView) linearLayout.findViewById(R.id.question_child_answer_tv);
    AutoWrapLayout autoWrapLayout = (AutoWrapLayout) linearLayout.findViewById(R.id.question_child_btn_layer);
    // Page types 101 and 103 replace the button layer's params with a 10px left margin.
    if (pageType == 103 ||
        pageType == 101) {
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(10, 0, 0, 0);
      autoWrapLayout.setLayoutParams(layoutParams);
    }

    TextView analysisTv = (TextView) linearLayout.findViewById(R.id.question_child_right_answer_text);
    // Numbers of 0 or less hide the label instead of printing them.
    if (question.getNumber() > 0) {
      qidText.setText(context.getResources().getString(R.string.question_child_qid, question.getNumber()));
    } else {
      qidText.setVisibility(View.GONE);
    }
    // Page type 105 never shows the answer text; other types show it when the question has
    // options, option text or answer type 3.
    if (pageType != 105 && (question.getOptionCount() > 0 ||
        !StringUtils2.isEmpty(new String[]{question.getOptionsText()}) ||
        question.getAnswerType() == 3)) {
      if (pageType == 103) {
        // On page type 103 in analysis mode, the stored answer text is copied into the question
        // and init() is called before it is read below.
        UserAnswer answer = userAnswers.get(question.getId());
        if (analysisMode && null != answer) {
          question.setUserAnswer(answer.getTextContent());
          question.init();
        }
      }
      autoWrapLayout.setVisibility(View.GONE);
      String str = question.getUserAnswer();
      // A blank answer shows the "temporary no answer" string when answerMode is 2 and the "no
      // answer" string otherwise.
      answerTv.setText(StringUtils2.isBlank(str) ? ( (answerMode == 2) ?
          context.getString(R.string.temporary_no_user_answer) :
          context.getString(R.string.no_user_answer) ) : str);
      if (hideAnswers == 1) answerTv.setVisibility(View.GONE);
    }

    // In analysis every page type except 105 gets a right or wrong icon. The right answer line is
    // always shown, with a fixed string when the question has no right answer.
    if (analysisMode) {
      if (pageType != 105) {
        stateIconIv.setVisibility(View.VISIBLE);
        if (question.isRight()) {
          stateIconIv.setImageResource(R.drawable.right_icon);
        } else {
          stateIconIv.setImageResource(R.drawable.wrong_icon);
        }
      }

      analysisTv.setVisibility(View.VISIBLE);
      String text = question.getRightAnswer();
      if (null == text || "".equals(text)) {
        text = context.getResources().getString(R.string.question_no_answer_from_server);
      }

      analysisTv.setText(highlightRightAnswer(rightAnswerPrefix + text));
    }
  }

  /**
   * Appends a subjective block for one question. In analysis mode it adds a hint, the user's text
   * and pictures, rating, teacher reply and right answer; what is shown depends on pageType and on
   * whether userAnswers has an entry.
   */
  private void bindSubjectiveChild(LinearLayout verticalViewPagerLayout, final ExaminationQuestion question) {
    int qid = question.getNumber();
    UserAnswer userAnswer = null;
    if (null != userAnswers) {
      userAnswer = userAnswers.get(question.getId());
    }
    inflater.inflate(R.layout.question_view_pager_adapter_question_child_subjective_layout, verticalViewPagerLayout);
    LinearLayout linearLayout = (LinearLayout) verticalViewPagerLayout.getChildAt(verticalViewPagerLayout.getChildCount() - 1);
    TextView qidText = (TextView) linearLayout.findViewById(R.id.child_question_qid_text);
    if (qid > 0) {
      qidText.setText(context.getResources().getString(R.string.question_child_qid, qid));
    } else {
      qidText.setVisibility(View.GONE);
    }
    if (analysisMode) {
      TextView answerHint = new TextView(context);
      answerHint.setGravity(Gravity.CENTER);
      answerHint.setTextColor(context.getResources().getColor(R.color.black));
      answerHint.setTextSize(17f);
      answerHint.setText(answerMode == 0 ? R.string.question_my_answer_str : R.string.question_student_answer_str);
      if (hideAnswers == 1) answerHint.setVisibility(View.GONE);
      LinearLayout.LayoutParams answerHintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // The top margin is only added when a number label sits above the hint.
      if (qid > 0) {
        answerHintParams.topMargin = 10;
      }
      // Index 0 puts the hint above everything inflated from the layout.
      linearLayout.addView(answerHint, 0, answerHintParams);
      linearLayout.findViewById(R.id.submit_layer).setVisibility(View.VISIBLE);
      // Page types 104 and 105 keep the plain number label and skip the whole user answer section.
      if (pageType != 104 && pageType != 105) {
        qidText.setVisibility(View.GONE);
        TextView subjectQidText = (TextView) linearLayout.findViewById(R.id.subject_child_question_qid_text);
        if (qid > 0) {
          subjectQidText.setText(context.getResources().getString(R.string.question_child_qid, qid));
        } else {
          subjectQidText.setVisibility(View.GONE);
        }
        linearLayout.findViewById(R.id.answer_user_layer).setVisibility(View.VISIBLE);
        TextView userAnswerTv = (TextView) linearLayout.findViewById(R.id.answer_user_text);
        if (null != userAnswer) {
          if (userAnswer.hasAnswer()) {
            if (null != userAnswer.getTextContent()) {
              userAnswerTv.setText(userAnswer.getTextContent());
            } else {
              userAnswerTv.setVisibility(View.GONE);
            }
            LinearLayout userPictureLayout = (LinearLayout) linearLayout.findViewById(R.id.answer_user_pic_layout);
            // Page type 103 draws the answer's image URLs; other types draw its image paths.
            if (pageType == 103 && null != userAnswer.getImageUrls() && userAnswer.getImageUrls().size() > 0) {
              bindAnswerPictures(userAnswer.getImageUrls(), userPictureLayout, question);
            } else if (pageType != 103 && null != userAnswer.getImagePaths() && userAnswer.getImagePaths().size() > 0) {
              bindAnswerPictures(userAnswer.getImagePaths(), userPictureLayout, question);
            }
          } else if (pageType != 104) {
            userAnswerTv.setText(R.string.temporary_no_user_answer);
          }
          View commentLayer = linearLayout.findViewById(R.id.commened_layer);
          // On page type 103 the comment layer and the rating appear only for a non-zero rating;
          // on other types the layer is always shown and only the rating bar depends on it.
          if (pageType == 103) {
            if (userAnswer.getRating() != 0) {
              commentLayer.setVisibility(View.VISIBLE);
              RatingBar ratingBar = (RatingBar) linearLayout.findViewById(R.id.rating);
              ratingBar.setVisibility(View.VISIBLE);
              ratingBar.setRating(userAnswer.getRating());
            }
          } else if (pageType != 103) {
            commentLayer.setVisibility(View.VISIBLE);
            if (userAnswer.getRating() != 0) {
              RatingBar ratingBar = (RatingBar) linearLayout.findViewById(R.id.rating);
              ratingBar.setVisibility(View.VISIBLE);
              ratingBar.setRating(userAnswer.getRating());
            }
            userAnswer.getCommentStatus();
          } else {
            commentLayer.setVisibility(View.GONE);
          }
          if (pageType != 103) {
            String reply = userAnswer.getTeacherReply();
            String teacherName;
            // A missing name gives an empty string; otherwise the name is followed by a resource
            // suffix.
            if (null == userAnswer.getTeacherName()) {
              teacherName = "";
            } else {
              teacherName = userAnswer.getTeacherName() + context.getText(R.string.teacher_name_str);
            }
            if (!StringUtils2.isEmpty(new String[]{reply})) {
              TextView replyTv = (TextView) linearLayout.findViewById(R.id.teacher_reply);
              replyTv.setVisibility(View.VISIBLE);
              // nameLength marks how much of the reply is the name prefix and is greyed. A prefix
              // of 5 characters greys characters 0 to 4; with no name the span is empty.
              int nameLength;
              if (!StringUtils2.isEmpty(new String[]{teacherName})) {
                reply = teacherName + reply;
                nameLength = teacherName.length();
              } else {
                nameLength = 0;
              }
              SpannableString replyText = new SpannableString(reply);
              replyText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_999)),
                  0, nameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              replyTv.setText(replyText);
            }
            userAnswer.getCommentStatus();
          }
        } else {
          userAnswerTv.setText(R.string.temporary_no_user_answer);
        }
      }
      // The right answer is parsed as HTML after the prefix and then highlighted; nothing is shown
      // when the question has no right answer.
      String rightAnswer = question.getRightAnswer();
      if (null != rightAnswer && !"".equals(rightAnswer)) {
        String text = rightAnswerPrefix + question.getRightAnswer();
        TextView rightAnswerTv = (TextView) linearLayout.findViewById(R.id.right_answer_text);
        rightAnswerTv.setVisibility(View.VISIBLE);
        rightAnswerTv.setText(highlightRightAnswer(HtmlFormatter.fromHtml(text, HtmlImageSpanFactory.create(rightAnswerTv, text, R.drawable.download_image_error_break), new HtmlTagHandler(), rightAnswerPrefix.length())),
            TextView.BufferType.SPANNABLE);
      }
    }
  }

  /**
   * Colours the first rightAnswerPrefix.length() characters black and the rest grey. Callers
   * always pass text that starts with the prefix, so the boundary falls where the answer begins.
   */
  private SpannableString highlightRightAnswer(CharSequence charSequence) {
    SpannableString stringBuilder = new SpannableString(charSequence);

    stringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, rightAnswerPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    stringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray_555555)),
        rightAnswerPrefix.length(),
        charSequence.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return stringBuilder;
  }

  /**
   * Index 0 gives "A . ", index 3 gives "D . ".
   */
  private static String optionLabel(int index) {
    return (char) (0x41 + index) + " . ";
  }

  /**
   * True for question types 7, 8, 14 and 15, for answer type 3 when the question is not objective
   * or is grouped, and for grouped types 1 and 2 with answer type 1. && binds tighter than ||, so
   * an ungrouped objective type 1 question with answer type 1 gives false and uses the single
   * layout.
   */
  private static boolean usesDoubleLayout(ExaminationQuestion question) {
    int type = question.getType();
    return type == 7 ||
        type == 8 ||
        type == 15 ||
        type == 14 ||
        (!question.isObjective() && question.getAnswerType() == 3 ||
            question.isGrouped() && question.getAnswerType() == 3) ||
        question.isGrouped() && (type == 1 || type == 2) && question.getAnswerType() == 1;
  }

  /**
   * Edit fields lose touch focus and are hidden, their paired text views are shown, and both lists
   * are emptied so the next bind starts fresh.
   */
  public final void clearSubjectiveViews() {
    for (EditText editText : editTexts) {
      editText.setFocusableInTouchMode(false);
      editText.setVisibility(View.GONE);
    }

    for (TextView textView : textViews) {
      textView.setVisibility(View.VISIBLE);
    }

    editTexts.clear();
    textViews.clear();
  }

  /**
   * Returns null for a null or empty list, otherwise an array with the same order.
   */
  private static String[] toStringArray(List<String> list) {
    String[] pics = null;
    if (null != list && list.size() > 0) {
      pics = new String[list.size()];
      int index = 0;
      for (String picpath : list) {
        pics[index] = picpath;
        index++;
      }
    }
    return pics;
  }

  /**
   * Opens the full-screen image pager at index i2. In analysis mode before review the adapter's
   * stored image URLs for the question are used and list is ignored; otherwise each path gets a
   * prefix chosen by page type (102, 103 or the default).
   */
  public static void showPictures(QuestionViewPagerAdapter adapter, List list, ExaminationQuestion question, int i2) {
    String[] strings = toStringArray(list);
    if (adapter.analysisMode && !adapter.reviewed) {
      UserAnswer answer = adapter.userAnswers.get(question.getId());
      strings = toStringArray(answer.getImageUrls());
    } else if (null != strings) {
      for (int index = 0; index < strings.length; index++) {
        if (adapter.pageType == 102) {
          strings[index] = AppConstants.IMAGE_URL_PREFIX_102 + strings[index];
        } else if (adapter.pageType == 103) {
          strings[index] = AppConstants.IMAGE_URL_PREFIX_103 + strings[index];
        } else {
          strings[index] = AppConstants.IMAGE_URL_PREFIX + strings[index];
        }
      }
    }
    Intent intent = new Intent(adapter.context, ImagePagerActivity.class);
    intent.putExtra("pic_urls", strings);
    intent.putExtra("image_index", i2);
    adapter.context.startActivity(intent);
  }

  // 追加图片
  private void bindAnswerPictures(List<String> pictures, LinearLayout container, final ExaminationQuestion question) {
    // Builds one horizontal row of thumbnails in container, drawing at most maxPictureCount of the
    // given pictures. Both callers reach this only after finding a non-null userAnswers entry for
    // the question.
    container.removeAllViews();
    LinearLayout layout = new LinearLayout(context);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layout.setGravity(Gravity.CENTER_VERTICAL);
    layout.setOrientation(LinearLayout.HORIZONTAL);
    layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.offline_padding_10px);
    layout.setLayoutParams(layoutParams);
    container.addView(layout);

    final long currentId = question.getId();
    // 传缩略图链接
    List<String> thumbSrcs = userAnswers.get(question.getId()).getThumbnailImageUrls();
    List<String> imageSrcs = userAnswers.get(question.getId()).getImageUrls();
    // Thumbnail URLs are used only when present and equal in count to the full image URLs;
    // otherwise the full URLs stand in, so thumbSrcs.get(i3) pairs with imageSrcs.get(i3).
    if (null == thumbSrcs || thumbSrcs.size() == 0 || thumbSrcs.size() != imageSrcs.size()) {
      Logger.debug(getClass(), "没有正确获取到缩略图路径集合，使用原图片路径集合");
      thumbSrcs = imageSrcs;
    }
    int index = 1;
    for (int i3 = 0; i3 < maxPictureCount && i3 < pictures.size(); i3++) {
      // 只显示最多maxPictureCount张图片
      String path = pictures.get(i3);
      RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.question_view_pager_adapter_question_child_subjective_answer_pic_layout, null);
      ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.view_pager_adapter_image_iv);
      // The tag is the picture's 0-based position in the row.
      imageView.setTag(index - 1);

      deleteView = relativeLayout.findViewById(R.id.view_pager_adapter_delete_iv);
      // Default prefix; page type 102 replaces it with its own prefix.
      String src = AppConstants.IMAGE_URL_PREFIX + path;

      if (pageType == 102) {
        src = AppConstants.IMAGE_URL_PREFIX_102 + path;
      }

      // In analysis mode before review, the stored thumbnail URL is used as is, without a prefix,
      // falling back to the full image URL when it is empty.
      if (analysisMode && !reviewed) {
        // 答题板内图片使用缩略图
        src = thumbSrcs.get(i3);
        if (StringUtils2.isEmpty(new String[]{src})) {
          src = imageSrcs.get(i3);
        }
      }

      pictureLoader.display(imageView, src, R.drawable.default_picture, R.drawable.load_fail_icon);

      // Delete icons show only on the question whose id the long-press listener stored in
      // selectedId.
      if (selectedId == currentId) {
        deleteView.setVisibility(View.VISIBLE);
      } else {
        deleteView.setVisibility(View.GONE);
      }

      imageView.setOnLongClickListener(new LongPressSelectListener(this, currentId));
      imageView.setOnClickListener(new OptionClickListener(this, pictures, question));

      // Page type 103 draws the delete icon's visibility but gives it no click handler.
      if (pageType != 103) {
        deleteView.setOnClickListener(new AnswerRemoveClickListener(this, currentId, path, question));
      }
      index++;
      LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams2.rightMargin = 15;
      layout.addView(relativeLayout, layoutParams2);
    }
    // A "more" button, 105 by 105 pixels, is added when there are more than two pictures. With
    // three pictures and maxPictureCount 2 the row holds two thumbnails and this button.
    if (pictures.size() > 2) {
      ImageView imageView = new ImageView(context);
      imageView.setImageResource(R.drawable.more_selector);
      imageView.setOnClickListener(new ReselectClickListener(this, pictures, question));
      layout.addView(imageView, new LinearLayout.LayoutParams(105, 105));
    }
  }

  /**
   * -1 matches no question id, and the notify rebinds every page, so all delete icons are hidden
   * again.
   */
  public final void resetSelection() {
    selectedId = -1;
    notifyDataSetChanged();
  }

  public final View getCurrentDeleteView() {
    return deleteView;
  }

  // 添加选项
  private void bindOptionSelectors(ExaminationQuestion question, TextView[] textViewArr, LinearLayout contentLayout, int itemIndex) {
    // Fills contentLayout with one clickable row per non-empty option among indices 0 to 4. Option
    // TextViews are kept in the holder's array and reused across binds; each gets a new wrapper
    // row and a new SelectOptionTask.
    Logger.debug(getClass(), "addSelectors");
    // 收集选项按钮，在点击事件中需要用到
    final ArrayList<CompoundButton> compoundButtons = new ArrayList<>();
    for (int index = 0; index < 5; index++) {
      String s = question.getOption(index);
      if (!StringUtils2.isEmpty(new String[]{s})) {
        s = optionLabel(index) + s;
        TextView optionView = textViewArr[index];

        // A TextView is created only the first time an index has text; later binds only change its
        // text and listener.
        if (null == optionView) {
          optionView = new TextView(context);
          LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          optionView.setLayoutParams(p);
          optionView.setTextColor(context.getResources().getColor(R.color.black));
          optionView.setTextSize(optionTextSize == Integer.MAX_VALUE ? 18 : optionTextSize);
          optionView.setPadding(5, 0, 0, 0);
          //给textview设置typeface对象
          if (null != typeface) {
            optionView.setTypeface(typeface);
          }
          textViewArr[index] = optionView;
        }
        String str = s;
        optionView.setText(HtmlFormatter.fromHtml(str, HtmlImageSpanFactory.create(optionView, str, R.drawable.download_image_error_break), new HtmlTagHandler(), 4), TextView.BufferType.SPANNABLE);

        final SelectOptionTask clickListener = new SelectOptionTask(this, index, itemIndex, question, compoundButtons);
        LinearLayout optionLayout = new LinearLayout(context);
        optionLayout.setClickable(true);
        optionLayout.setGravity(Gravity.CENTER_VERTICAL);
        optionLayout.setOnClickListener(clickListener);
        optionView.setOnClickListener(clickListener);
        // A reused TextView may still sit in its old wrapper row, and a view with a parent cannot
        // be added again, so the old row is emptied first.
        if (optionView.getParent() != null) {
          ((LinearLayout) optionView.getParent()).removeAllViews();
        }
        optionLayout.addView(optionView);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 10, 0, 0);
        contentLayout.addView(optionLayout, param);
      }
    }

    // Except on page type 103, the progress point for this page is refreshed from the question's
    // answer state after the options are rebuilt.
    if (pageType != 103) {
      if (null != progressBar) {
        progressBar.setPointStatus(itemIndex, questions.get(itemIndex).getAnswerState());
      }
    }
  }

  // 单选题切换为所点选项，多选题切换所点选项的选中状态
  public final synchronized void onOptionClicked(int optionIndex, int itemIndex, ExaminationQuestion question, ArrayList<CompoundButton> buttons) {
    // With a one-character right answer, a click selects the option through selectOption, or
    // deselects it if it was already selected. With a longer right answer it toggles that option
    // alone. With no right answer the selection is unchanged. Afterwards button i is set from
    // option i, then the progress point is updated.
    int buttonIndex = 0;
    boolean checked = true;
    if (null != question.getRightAnswer() && question.getRightAnswer().length() == 1) {
      if (!question.isOptionSelected(optionIndex)) {
        question.selectOption(optionIndex);
      } else {
        checked = false;
        question.setOptionSelected(optionIndex, checked);
      }
    } else if (null != question.getRightAnswer() && question.getRightAnswer().length() > 1) {
      if (question.isOptionSelected(optionIndex)) {
        checked = false;
      }
      question.setOptionSelected(optionIndex, checked);
    }
    for (CompoundButton button : buttons) {
      button.setChecked(question.isOptionSelected(buttonIndex));
      buttonIndex++;
    }
    if (pageType != 103 && null != progressBar) {
      progressBar.setPointStatus(itemIndex, questions.get(itemIndex).getAnswerState());
    }
  }

  /**
   * Fills the layout with one block per analysis: the parent's own analysis first when it has one,
   * then each child's. When every analysis is empty the layout shows only the "no analysis"
   * message.
   */
  public final void bindAnalysisText(ExaminationQuestion questionResult, LinearLayout verticalViewPagerLayout) {
    List<ExaminationQuestion> questionResults = new ArrayList<>();
    List<ExaminationQuestion> subQuestions = questionResult.getChildren();

    if (null != subQuestions && !subQuestions.isEmpty()) {
      String parentAnalysis = questionResult.getAnalysis();
      if (!StringUtils2.isEmpty(new String[]{parentAnalysis})) {
        questionResults.add(questionResult);
        questionResults.addAll(subQuestions);
      } else {
        questionResults = subQuestions;
      }
    } else {
      questionResults.add(questionResult);
    }

    if (null != verticalViewPagerLayout) {
      verticalViewPagerLayout.removeAllViews();
    }

    if (null == questionResults || questionResults.size() == 0) {
      showNoAnalysis(verticalViewPagerLayout);
    } else {
      int counter = 0;
      for (ExaminationQuestion result : questionResults) {
        LinearLayout analysisLayout = new LinearLayout(context);
        analysisLayout.setOrientation(LinearLayout.VERTICAL);
        analysisLayout.setPadding(0, 5, 0, 5);

        String analysis = result.getAnalysis();
        if (null != analysis) {
          // Every literal "null" substring is removed before trimming, so text made of only "null"
          // counts as empty.
          analysis = analysis.replaceAll("null", "").trim();
        }

        if (!StringUtils2.isEmpty(new String[]{analysis})) {
          TextView analysisTv = new TextView(context);
          analysisTv.setTextColor(0xff4e4e4e);
          analysisTv.setTextSize(16f);
          analysisTv.setPadding(13, 5, 13, 5);
          analysisLayout.addView(analysisTv);

          // The case-insensitive pattern matches an opening or closing tag starting with p, such
          // as "<p>", "<P class=x>" or "</p>". replaceFirst removes only the first match, so
          // "<p>text</p>" becomes "text</p>".
          Pattern pattern = Pattern.compile("(?i)<(/?p[^>]*?\\s*?)>");
          Matcher matcher = pattern.matcher(analysis);
          String fixed = matcher.replaceFirst("");

          int questionId = result.getNumber();
          // Numbered results get a "3." style prefix; numbers of 0 or less get none.
          String prefix = questionId > 0 ? questionId + "." : "";
          fixed = prefix + fixed;
          analysisTv.setText(HtmlFormatter.fromHtml(fixed, HtmlImageSpanFactory.create(analysisTv, fixed, R.drawable.download_image_error_break), new HtmlTagHandler(), 0));
        } else {
          counter++;
        }

        verticalViewPagerLayout.addView(analysisLayout);
      }

      // 没有任何解析
      if (counter == questionResults.size()) {
        // counter counts entries with empty analysis; when it equals the list size the empty
        // blocks are removed and replaced by the message.
        verticalViewPagerLayout.removeAllViews();
        showNoAnalysis(verticalViewPagerLayout);
      } else {
        ViewUtil.refresh(verticalViewPagerLayout);
      }
    }
  }

  /**
   * Appends a fixed message in a 16sp, padded TextView.
   */
  private void showNoAnalysis(LinearLayout verticalViewPagerLayout) {
    TextView analysisTv = new TextView(context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    analysisTv.setText("对不起，该试题没有解析！");
    analysisTv.setTextSize(16f);
    analysisTv.setPadding(13, 5, 13, 5);
    analysisTv.setTextColor(0xff595757);
    verticalViewPagerLayout.addView(analysisTv);
  }

}
