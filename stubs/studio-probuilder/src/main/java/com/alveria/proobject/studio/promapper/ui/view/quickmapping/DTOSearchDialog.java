// Stand-in for the IDE's DTO search dialog: lists the DTO meta files of a project (filtered by the
// typed pattern) and returns the chosen ones as resource nodes.
package com.alveria.proobject.studio.promapper.ui.view.quickmapping;

import com.alveria.proobject.studio.core.base.util.ResourceUtil;
import com.alveria.proobject.studio.probuilder.team.ResourceTransformUtil;
import com.renmeno.proobject.commonbo.act.dbio.ent.ResourceNodeVO;
import com.renmeno.proobject.model.dto.DtoType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class DTOSearchDialog extends ElementListSelectionDialog {

	public DTOSearchDialog(Shell parent, IProject project, boolean multipleSelection) {
		super(parent, new LabelProvider() {
			public String getText(Object element) {
				ResourceNodeVO node = (ResourceNodeVO) element;
				return ResourceTransformUtil.getQualifiedName(node) + " - " + node.getLogicalName();
			}
		});
		setTitle("DTO Search");
		setMessage("Select a DTO (? = any character, * = any string):");
		setMultipleSelection(multipleSelection);
		List<ResourceNodeVO> nodes = new ArrayList<ResourceNodeVO>();
		IFolder meta = project.getFolder("meta");
		collect(meta, meta, nodes);
		setElements(nodes.toArray());
	}

	/**
	 * The first chosen DTO, or null.
	 */
	public ResourceNodeVO getFirstResult() {
		return (ResourceNodeVO) super.getFirstResult();
	}

	// A DTO's resource path and name come from where its meta file lies: meta/a/b/Foo.dto is a/b, Foo.
	private static void collect(IFolder meta, IContainer container, List<ResourceNodeVO> nodes) {
		try {
			if (!container.exists()) {
				return;
			}
			for (IResource member : container.members()) {
				if (member instanceof IContainer) {
					collect(meta, (IContainer) member, nodes);
				} else if ("dto".equals(member.getFileExtension())) {
					try {
						DtoType dto = (DtoType) ResourceUtil.getProObjectResource((IFile) member);
						String name = member.getFullPath().removeFileExtension().lastSegment();
						String path = member.getParent().getFullPath().makeRelativeTo(meta.getFullPath()).toString();
						nodes.add(new ResourceNodeVO(name, dto.getLogicalName(), path));
					} catch (Exception e) {
						// a meta file that does not read as a DTO is left out
						e.printStackTrace();
					}
				}
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
}
