/*
 * Rebuilds a Knowledge from a Parcel by reading its fields in a fixed order, then reads its
 * children and links each one back to the rebuilt node.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.model.Knowledge;

import java.util.ArrayList;
import java.util.List;

/**
 * Creator of Knowledge, reading in the order of Knowledge.writeToParcel.
 */
public final class KnowledgeCreator implements Parcelable.Creator<Knowledge> {

    @Override
    public final Knowledge createFromParcel(final Parcel parcel) {
        Knowledge self = new Knowledge();
        // Each read takes the next value in the parcel, so moving or dropping one read misreads
        // every field after it.
        self.setKnowledgeId(parcel.readLong());
        self.setSubjectId(parcel.readInt());
        self.setName(parcel.readString());
        self.setParentId(parcel.readLong());
        self.setEducationStep(parcel.readInt());
        Knowledge.assignParent(self, (Knowledge) parcel.readParcelable(Knowledge.class.getClassLoader()));
        // The flag travels as an int, and only 1 counts as checked.
        self.setChecked(parcel.readInt() == 1);
        self.setSort(parcel.readInt());
        self.setLevels(parcel.readInt());
        List<Knowledge> children = new ArrayList<Knowledge>();
        parcel.readList(children, Knowledge.class.getClassLoader());
        // Sets this node as each child's parent, in place of any parent that the child's own read
        // produced.
        for (Knowledge child : children) {
            Knowledge.assignParent(child, self);
        }
        self.setChildren(children);
        return self;
    }

    @Override
    public final Knowledge[] newArray(final int size) {
        return new Knowledge[size];
    }
}
