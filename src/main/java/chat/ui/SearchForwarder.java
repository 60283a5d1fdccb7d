/*
 * Passes each query from SearchBottomSheet unchanged to QuickReplyDropDownSheet.search.
 */
package chat.ui;

class SearchForwarder implements SearchBottomSheet.SearchListener
{
  final QuickReplyDropDownSheet owner;
  
  SearchForwarder( QuickReplyDropDownSheet owner ) {
    this.owner=owner;
  }
  
  @Override
  public void onSearchTextChanged( String query ) {
    this.owner.search(query);
  }
}
