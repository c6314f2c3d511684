/*
 * Builds and shows a bottom sheet that lists grade entries under a title. show() gets its content
 * from createView(), which inflates the layout and binds it, then wraps that view in a BottomSheet
 * and keeps the sheet in the sheet field. setGrade must be called before show or createView,
 * because binding reads the title and the entry list from the grade.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.publish.lib.common.adapter.GradeListAdapter;
import com.talbenex.publish.lib.model.GradeRoot;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.bottomSheet.BottomSheet;

public class GradeDialog {

    private Context context;

    private GradeRoot grade;

    private BottomSheet sheet = null;

    public GradeDialog(Context context) {
        this.context = context;
    }

    public static GradeDialog create(Context context) {
        return new GradeDialog(context);
    }

    public GradeDialog setGrade(GradeRoot grade) {
        this.grade = grade;
        return this;
    }


    public BottomSheet show() {
        View view = createView();
        // The sheet is rebuilt on every call, and the field holds only the most recent one.
        sheet = new BottomSheet.BottomSheetBuilder(context).setContentView(view).build();
        sheet.show();
        return sheet;
    }

    public View createView() {
        // The view is inflated with no parent, so its root layout params come from whatever
        // container the sheet gives it.
        View view = LayoutInflater.from(context).inflate(R.layout.goods_detail_grade_dialog, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        TextView title = (TextView) view.findViewById(R.id.title);
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        GradeListAdapter adapter = new GradeListAdapter(context);

        LinearLayout bottomView = (LinearLayout)view.findViewById(R.id.bottom_view);
        int height = CommonUtils.getScreenSize(context).y;
        ViewGroup.LayoutParams layoutParams = bottomView.getLayoutParams();
        // The bottom area is fixed to two thirds of the screen height, with the division done
        // first: a 1920-pixel screen gives 2 * 640 = 1280, and a 1000-pixel one gives 2 * 333 =
        // 666.
        layoutParams.height = 2 * (height/3);
        bottomView.setLayoutParams(layoutParams);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        title.setText(grade.getTitle());
        // Entries are added after the adapter is attached, so the list shows them once it lays
        // out.
        adapter.addAll(grade.getGradeVoList());
    }
}
