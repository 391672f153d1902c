/*
 * Model with no data or behavior, for presenters that need none.
 */
package app.mvp;

public class EmptyModel implements BaseModel
{
	public EmptyModel()
	{
	}
}
