/*
 * Schema for repeated fields that are stored as ProtobufList objects at a raw field offset and
 * read and written through UnsafeUtil.
 */
package unnamed;

import java.util.List;

public final class ListSchema extends Schema {
    public ListSchema() {
        super(null);
    }

    public ListSchema(SchemaFactory schemaFactory) {
        super(null);
    }

    @Override
    public final void makeImmutable(Object message, long offset) {
        ((ProtobufList) UnsafeUtil.getObject(message, offset)).makeImmutable();
    }

    @Override
    public final void mergeList(Object another, Object message, long offset) {
        ProtobufList list = (ProtobufList) UnsafeUtil.getObject(another, offset);
        List otherList = (ProtobufList) UnsafeUtil.getObject(message, offset);
        int size = list.size();
        int size2 = otherList.size();
        if (size > 0 && size2 > 0) {
            if (!list.isMutable()) {
                // An immutable destination is replaced by a mutable copy sized for both lists, so
                // 3 plus 2 elements gives capacity 5.
                list = list.mutableCopyWithCapacity(size2 + size);
            }
            list.addAll(otherList);
        }
        // When the destination is empty, the source list object itself is stored, so both messages
        // then share one list. When the source is empty, the destination stays as it was.
        if (size > 0) {
            otherList = list;
        }
        UnsafeUtil.putObject(another, offset, otherList);
    }
}
