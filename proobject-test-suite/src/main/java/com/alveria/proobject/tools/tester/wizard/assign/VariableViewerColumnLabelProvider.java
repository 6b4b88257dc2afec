/*
 * Labels a viewer column: for a PrimitiveVariable it shows the from-expression assigned to it in
 * its context, otherwise an empty string.
 */
package com.alveria.proobject.tools.tester.wizard.assign;

import com.alveria.proobject.studio.flow.bizboject.dialog.model.AssignFromToModel;
import com.alveria.proobject.studio.flow.bizboject.dialog.model.PrimitiveVariable;

import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;

public class VariableViewerColumnLabelProvider extends ColumnLabelProvider {


    /**
     * 변수이름 : FromExpression으로 regist 되어 있을 시에 Variable수신용 컬럼 라벨 공급자 상속받은 클래스
     */

    @Override
    public String getText(Object element) {
        if (element instanceof PrimitiveVariable) {
            PrimitiveVariable data =  (PrimitiveVariable) element;
            List<AssignFromToModel> assignFromToModelList = data.getContext().getAssignFromToModel();
            for (AssignFromToModel assignFromToModel : assignFromToModelList) {
                String toExpression = assignFromToModel.getToExpression();
                // The bracketed dot splits on a literal period, so "req.body.amount" yields last
                // segment "amount"; a string without dots yields itself.
                String[] segments = toExpression.split("[.]");
                String name = segments[segments.length-1];
                if (name.equals(data.getVariableName())) {
                    // The first matching assignment in list order wins.
                    return assignFromToModel.getFromExpression();
                }
            }
        }
        // Also reached when no assignment matches.
        return "";
    }
}
