/*
 * Gives CommentModel.TwoComments a type in this package, adding no members.
 */
package com.dortanex.qts.teacher.model;

import com.dortanex.qts.student.model.CommentModel;

public class TwoLevelMessage extends CommentModel.TwoComments {
}
