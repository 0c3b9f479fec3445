var player = 'served';
